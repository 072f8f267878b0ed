/*
 * Handles taps on the slot entries of the two button screens. SlotClickListener writes its key
 * into TabButtons.selectedKey and then opens the selection dialog, whose handlers read that key.
 * SlotButtonClick does the same through currentKey and showListDialog on TabButtons2, but first
 * sends non-pro users on a pro slot to the pro dialog. The subclasses only fix a key and, for tab
 * 2, the pro flag.
 */
package jun.ace.piecontrol;

import android.preference.Preference;

import jun.ace.prefs.AppPrefs;

/** Button tab 1: a tap on a slot opens the selection dialog for that slot. */
class SlotClickListener implements Preference.OnPreferenceClickListener {
	private final TabButtons activity;
	private final String key;

	SlotClickListener(TabButtons activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The key must be set before the dialog opens, because the dialog's pick and OK handlers
		// save under it.
		activity.selectedKey = key;
		activity.showSelectionDialog();
		return true;
	}
}

/** Button tab 2: a tap on a slot opens the list dialog for it; pro slots ask non-pro users to upgrade. */
class SlotButtonClick implements Preference.OnPreferenceClickListener {
	private final TabButtons2 activity;
	private final String key;
	private final boolean pro;

	SlotButtonClick(TabButtons2 activity, String key, boolean pro) {
		this.activity = activity;
		this.key = key;
		this.pro = pro;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A pro slot tapped by a non-pro user shows the upgrade dialog and leaves currentKey and
		// the list dialog alone.
		if (pro && !AppPrefs.isPro) {
			activity.showProDialog();
			return true;
		}
		activity.currentKey = key;
		activity.showListDialog();
		return true;
	}
}

/**
 * Tab 1 keys are the slot name with a "long" suffix for the long press, for example "first" and
 * "firstlong".
 */
class FirstClickListener extends SlotClickListener {
	FirstClickListener(TabButtons activity) {
		super(activity, "first");
	}
}

class FirstLongClickListener extends SlotClickListener {
	FirstLongClickListener(TabButtons activity) {
		super(activity, "firstlong");
	}
}

class SecondClickListener extends SlotClickListener {
	SecondClickListener(TabButtons activity) {
		super(activity, "second");
	}
}

class SecondLongClickListener extends SlotClickListener {
	SecondLongClickListener(TabButtons activity) {
		super(activity, "secondlong");
	}
}

class ThirdClickListener extends SlotClickListener {
	ThirdClickListener(TabButtons activity) {
		super(activity, "third");
	}
}

class ThirdLongClickListener extends SlotClickListener {
	ThirdLongClickListener(TabButtons activity) {
		super(activity, "thirdlong");
	}
}

class FourthClickListener extends SlotClickListener {
	FourthClickListener(TabButtons activity) {
		super(activity, "fourth");
	}
}

class FourthLongClickListener extends SlotClickListener {
	FourthLongClickListener(TabButtons activity) {
		super(activity, "fourthlong");
	}
}

class BoxClickListener extends SlotClickListener {
	BoxClickListener(TabButtons activity) {
		super(activity, "box");
	}
}

class BoxLongClickListener extends SlotClickListener {
	BoxLongClickListener(TabButtons activity) {
		super(activity, "boxlong");
	}
}

/**
 * Tab 2 keys add "2" after the slot name, for example "first2" and "first2long", so each is a
 * different preference string from its tab 1 counterpart.
 */
class FirstButtonClick extends SlotButtonClick {
	FirstButtonClick(TabButtons2 activity) {
		super(activity, "first2", false);
	}
}

class FirstLongClick extends SlotButtonClick {
	FirstLongClick(TabButtons2 activity) {
		super(activity, "first2long", false);
	}
}

class SecondButtonClick extends SlotButtonClick {
	SecondButtonClick(TabButtons2 activity) {
		super(activity, "second2", false);
	}
}

class SecondLongClick extends SlotButtonClick {
	SecondLongClick(TabButtons2 activity) {
		super(activity, "second2long", false);
	}
}

class ThirdButtonClick extends SlotButtonClick {
	ThirdButtonClick(TabButtons2 activity) {
		super(activity, "third2", false);
	}
}

class ThirdLongClick extends SlotButtonClick {
	ThirdLongClick(TabButtons2 activity) {
		super(activity, "third2long", false);
	}
}

class FourthButtonClick extends SlotButtonClick {
	FourthButtonClick(TabButtons2 activity) {
		super(activity, "fourth2", false);
	}
}

class FourthLongClick extends SlotButtonClick {
	FourthLongClick(TabButtons2 activity) {
		super(activity, "fourth2long", false);
	}
}

class BoxButtonClick extends SlotButtonClick {
	BoxButtonClick(TabButtons2 activity) {
		super(activity, "box2", false);
	}
}

class BoxLongClick extends SlotButtonClick {
	BoxLongClick(TabButtons2 activity) {
		super(activity, "box2long", false);
	}
}

/**
 * Only the short-press slots six, seven and eight pass true for pro. Their long-press keys pass
 * false, as do all the other slots.
 */
class SixButtonClick extends SlotButtonClick {
	SixButtonClick(TabButtons2 activity) {
		super(activity, "six2", true);
	}
}

class SixLongClick extends SlotButtonClick {
	SixLongClick(TabButtons2 activity) {
		super(activity, "six2long", false);
	}
}

class SevenButtonClick extends SlotButtonClick {
	SevenButtonClick(TabButtons2 activity) {
		super(activity, "seven2", true);
	}
}

class SevenLongClick extends SlotButtonClick {
	SevenLongClick(TabButtons2 activity) {
		super(activity, "seven2long", false);
	}
}

class EightButtonClick extends SlotButtonClick {
	EightButtonClick(TabButtons2 activity) {
		super(activity, "eight2", true);
	}
}

class EightLongClick extends SlotButtonClick {
	EightLongClick(TabButtons2 activity) {
		super(activity, "eight2long", false);
	}
}
