package jun.ace.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import jun.ace.piecontrol.R;

/**
 * Pie tab option, built in code: switches the text of the pie's clock on or off (flag "clocktext").
 */
public class ClockTextPref extends CheckBoxPreference {
	public ClockTextPref(Context context) {
		super(context);
		// The key ties this check box to the "clocktext" flag in the default preferences.
		setKey("clocktext");
		setTitle(R.string.settings_clocktext);
	}
}
