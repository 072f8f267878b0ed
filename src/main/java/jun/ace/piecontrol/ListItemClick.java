/*
 * Runs the slot dialog for two button screens, TabButtons and TabButtons2. Each screen keeps the
 * dialog's state in its own fields under different names: the slot key, the list index, the picked
 * position and the custom icon. ListTabClick switches the visible list and records its index.
 * ListItemClick turns a position into a name and an AppList entry. SlotOkClick later rebuilds that
 * entry from the recorded index and position, so OK depends on an earlier item pick. The
 * subclasses at the end only fix the list index: 0 for apps, 1 for tools, 2 for settings.
 */
package jun.ace.piecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import jun.ace.prefs.AppList;
import jun.ace.prefs.AppPrefs;

/**
 * A pick in one of the slot dialog's three lists (0 apps, 1 tools, 2 settings). Users without
 * the custom icon row (long-press slots, non-pro) get the pick saved at once; the others have it
 * remembered for OK.
 */
class ListItemClick implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final int list;
	private final TextView userAppName;

	ListItemClick(Activity activity, int list, TextView userAppName) {
		this.activity = activity;
		this.list = list;
		this.userAppName = userAppName;
	}

	/**
	 * Index 0 gives app names and 1 gives tools; any other value gives settings. This must choose
	 * the same list as entries(), because one position indexes both arrays.
	 */
	static String[] names(Context context, int list) {
		AppList apps = AppList.getInstance(context);
		return list == 0 ? apps.getAppNames() : list == 1 ? apps.getToolItems() : apps.getSettingItems();
	}

	static AppList.Entry[] entries(Context context, int list) {
		AppList apps = AppList.getInstance(context);
		return list == 0 ? apps.getAppEntries() : list == 1 ? apps.getToolValues() : apps.getSettingValues();
	}

	/** Saves the slot's name and action, and the custom icon in place of the entry's when given. */
	static void save(Context context, String slot, String name, AppList.Entry entry, Drawable icon) {
		// The display name goes under (slot, "appname"), and the action is stored by saveApp. A
		// non-null icon must be a BitmapDrawable, since the cast requires it.
		AppPrefs.putString(context, slot, "appname", name);
		AppPrefs.saveApp(context, entry, slot);
		if (icon != null) {
			AppPrefs.saveIcon(context, slot, AppPrefs.encodeIcon(((BitmapDrawable) icon).getBitmap()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same position is used in both parallel arrays taken from the one AppList instance.
		String name = names(activity, list)[position];
		AppList.Entry entry = entries(activity, list)[position];
		userAppName.setText(name);
		if (activity instanceof TabButtons) {
			TabButtons tab = (TabButtons) activity;
			tab.appName = name;
			// The position is stored with the list index that ListTabClick recorded, so
			// SlotOkClick can look up the same entry again.
			tab.state = position;
			tab.userIcon.setImageDrawable(entry.icon);
			// Long-press slots and non-pro users save at once with the entry's own icon, close the
			// dialog and restart the service. Pro short-press slots wait for OK, so that a custom
			// icon can still be chosen.
			if (tab.longPressMode || !AppPrefs.isPro) {
				save(tab, tab.selectedKey, name, entry, null);
				tab.updateButton(name, entry.icon);
				tab.dialog.dismiss();
				UpdateHandler.restartService(tab, tab.updateHandler);
			}
		} else {
			TabButtons2 tab = (TabButtons2) activity;
			tab.appName = name;
			tab.pendingState = position;
			tab.userIcon.setImageDrawable(entry.icon);
			if (tab.isLong || !AppPrefs.isPro) {
				save(tab, tab.currentKey, name, entry, null);
				tab.updateButtonState(name, entry.icon);
				tab.listDialog.dismiss();
				tab.restartService();
			}
		}
	}
}

/** OK of the slot dialog (pro, short-press slots): saves the remembered pick with the custom icon if one was picked. */
class SlotOkClick implements DialogInterface.OnClickListener {
	private final Activity activity;

	SlotOkClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity instanceof TabButtons) {
			TabButtons tab = (TabButtons) activity;
			// The entry is looked up again from the remembered list index and position; the entry
			// object itself is not kept.
			AppList.Entry entry = ListItemClick.entries(tab, tab.selectedIndex)[tab.state];
			ListItemClick.save(tab, tab.selectedKey, tab.appName, entry, tab.userIconDrawable);
			// The custom icon, when there is one, wins over the entry's icon, both for what is
			// saved and for what the button shows.
			tab.updateButton(tab.appName, tab.userIconDrawable != null ? tab.userIconDrawable : entry.icon);
			UpdateHandler.restartService(tab, tab.updateHandler);
		} else {
			TabButtons2 tab = (TabButtons2) activity;
			AppList.Entry entry = ListItemClick.entries(tab, tab.selectedTab)[tab.pendingState];
			ListItemClick.save(tab, tab.currentKey, tab.appName, entry, tab.pickedDrawable);
			tab.updateButtonState(tab.appName, tab.pickedDrawable != null ? tab.pickedDrawable : entry.icon);
			tab.restartService();
		}
	}
}

/** A tab button of the slot dialog: shows its list, hides the other two and marks itself selected. */
class ListTabClick implements View.OnClickListener {
	private final Activity activity;
	private final int index;
	private final View show, hide1, hide2;
	private final Button self, other1, other2;

	ListTabClick(Activity activity, int index, View show, View hide1, View hide2, Button self,
			Button other1, Button other2) {
		this.activity = activity;
		this.index = index;
		this.show = show;
		this.hide1 = hide1;
		this.hide2 = hide2;
		this.self = self;
		this.other1 = other1;
		this.other2 = other2;
	}

	/**
	 * Each screen hides and shows views through its own method.
	 */
	private void setVisible(View view, boolean visible) {
		if (activity instanceof TabButtons) {
			((TabButtons) activity).animateVisibility(view, visible);
		} else {
			((TabButtons2) activity).setViewVisible(view, visible);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		setVisible(show, true);
		setVisible(hide1, false);
		setVisible(hide2, false);
		// The chosen tab is disabled so it cannot be picked again while shown. The other two are
		// re-enabled and given the plain indicator background.
		self.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_selected_focused_holo));
		self.setEnabled(false);
		for (Button other : new Button[] { other1, other2 }) {
			other.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_indicator_holo));
			other.setEnabled(true);
		}
		// This index is what SlotOkClick and ListItemClick use to choose the list when they look
		// up a position.
		if (activity instanceof TabButtons) {
			((TabButtons) activity).selectedIndex = index;
		} else {
			((TabButtons2) activity).selectedTab = index;
		}
	}
}

/** The custom icon of the slot dialog: picks an image. */
class UserIconClickListener implements View.OnClickListener {
	private final Activity activity;

	UserIconClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof TabButtons) {
			((TabButtons) activity).pickImage();
		} else {
			((TabButtons2) activity).pickImage();
		}
	}
}

/** The slots of button tab 1 take no value of their own. */
class ButtonChangeListener implements Preference.OnPreferenceChangeListener {
	ButtonChangeListener(TabButtons activity) {
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}
}

class OkClickListener extends SlotOkClick {
	OkClickListener(Activity activity, ListView appList, ListView toolList) {
		super(activity);
	}
}

class AppTabClickListener extends ListTabClick {
	AppTabClickListener(Activity activity, View show, View hide1, View hide2, Button self, Button other1,
			Button other2) {
		super(activity, 0, show, hide1, hide2, self, other1, other2);
	}
}

class ToolTabClickListener extends ListTabClick {
	ToolTabClickListener(Activity activity, View show, View hide1, View hide2, Button self, Button other1,
			Button other2) {
		super(activity, 1, show, hide1, hide2, self, other1, other2);
	}
}

class SettingsTabClickListener extends ListTabClick {
	SettingsTabClickListener(Activity activity, View show, View hide1, View hide2, Button self, Button other1,
			Button other2) {
		super(activity, 2, show, hide1, hide2, self, other1, other2);
	}
}

/**
 * These list indices match the tab indices of the three ListTabClick subclasses above, so a pick
 * is read from the list that is shown.
 */
class AppItemClickListener extends ListItemClick {
	AppItemClickListener(Activity activity, ListView list, TextView userAppName) {
		super(activity, 0, userAppName);
	}
}

class ToolItemClickListener extends ListItemClick {
	ToolItemClickListener(Activity activity, ListView list, TextView userAppName) {
		super(activity, 1, userAppName);
	}
}

class SettingItemClickListener extends ListItemClick {
	SettingItemClickListener(Activity activity, ListView list, TextView userAppName) {
		super(activity, 2, userAppName);
	}
}
