/*
 * Serves the colour entries of both the pie screen and the clock screen. Each ColorClickListener
 * subclass fixes a colour key. A click asks the owning screen to open its picker, and on OK
 * ColorOkListener saves the colour under (key, "color"), tints the matching entry's icon and
 * restarts the service. The screen type is found with instanceof, so the activity must be a
 * PieController or a TabClock; the constructors accept only those two types.
 */
package jun.ace.piecontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.Preference;

import jun.ace.colorpicker.ColorPickerDialog;
import jun.ace.prefs.AppPrefs;

/** OK of a colour picker: saves the colour under (key, "color") and tints the entry's icon with it. */
class ColorOkListener implements DialogInterface.OnClickListener {
	/**
	 * This is held as a plain Activity so that one class serves both screens. Because only the two
	 * typed constructors set it, the TabClock cast below holds whenever the activity is not a
	 * PieController.
	 */
	private final Activity activity;
	private final String key;
	private final ColorPickerDialog dialog;

	ColorOkListener(TabClock activity, String key, ColorPickerDialog dialog) {
		this.activity = activity;
		this.key = key;
		this.dialog = dialog;
	}

	ColorOkListener(PieController activity, String key, ColorPickerDialog dialog) {
		this.activity = activity;
		this.key = key;
		this.dialog = dialog;
	}

	@SuppressWarnings("deprecation")
	static void tint(Preference pref, int drawableId, int color) {
		// mutate gives this icon its own state, so the colour filter does not spread to other
		// drawables loaded from the same resource. SRC_ATOP paints the colour only over the icon's
		// opaque pixels.
		Drawable icon = pref.getContext().getResources().getDrawable(drawableId).mutate();
		icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		pref.setIcon(icon);
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		int color = dialog.getColor();
		// The colour is saved before the service restarts, so the restarted service reads the new
		// value.
		AppPrefs.putInt(activity, key, "color", color);
		if (activity instanceof PieController) {
			PieController pie = (PieController) activity;
			if (key.equals("normalcolor")) {
				tint(pie.normalColorPref, R.drawable.colorbackn, color);
			} else if (key.equals("focuscolor")) {
				tint(pie.focusColorPref, R.drawable.colorbackf, color);
			} else {
				tint(pie.lineColorPref, R.drawable.colorbackl, color);
			}
			UpdateHandler.restartService(pie, pie.updateHandler);
			// The return keeps a PieController away from the TabClock cast.
			return;
		}
		TabClock clock = (TabClock) activity;
		if (key.equals("clocknormalcolor")) {
			tint(clock.normalColorsPref, R.drawable.colorbackn, color);
		} else if (key.equals("clocktextnormalcolor")) {
			tint(clock.textNormalColorsPref, R.drawable.clocktexticon, color);
		} else {
			tint(clock.lineColorsPref, R.drawable.colorbackl, color);
		}
		clock.restartService();
	}
}

/** Opens the colour picker of a colour entry. */
class ColorClickListener implements Preference.OnPreferenceClickListener {
	private final Activity activity;
	private final String key;

	ColorClickListener(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (activity instanceof PieController) {
			((PieController) activity).showColorPicker(key);
		} else {
			((TabClock) activity).pickColor(key);
		}
		return true;
	}
}

/**
 * The keys set by these subclasses are the ones ColorOkListener branches on: the "clock" ones for
 * TabClock, and the plain ones for PieController.
 */
class NormalColorClickListener extends ColorClickListener {
	NormalColorClickListener(TabClock activity) {
		super(activity, "clocknormalcolor");
	}

	NormalColorClickListener(PieController activity) {
		super(activity, "normalcolor");
	}
}

class TextColorClickListener extends ColorClickListener {
	TextColorClickListener(TabClock activity) {
		super(activity, "clocktextnormalcolor");
	}
}

class LineColorClickListener extends ColorClickListener {
	LineColorClickListener(TabClock activity) {
		super(activity, "clocklinecolor");
	}

	LineColorClickListener(PieController activity) {
		super(activity, "linecolor");
	}
}

class FocusColorClickListener extends ColorClickListener {
	FocusColorClickListener(PieController activity) {
		super(activity, "focuscolor");
	}
}
