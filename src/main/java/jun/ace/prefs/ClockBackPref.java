package jun.ace.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import jun.ace.piecontrol.R;

/**
 * Pie tab option, built in code: switches the background of the pie's clock on or off (flag "clockback").
 */
public class ClockBackPref extends CheckBoxPreference {
	public ClockBackPref(Context context) {
		super(context);
		// The key ties this check box to the "clockback" flag in the default preferences.
		setKey("clockback");
		setTitle(R.string.settings_clockback);
	}
}
