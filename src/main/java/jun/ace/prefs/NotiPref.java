package jun.ace.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import jun.ace.piecontrol.R;

/**
 * Pie tab option, built in code: switches the pie's notification bar entry on or off (flag "noti").
 */
public class NotiPref extends CheckBoxPreference {
	public NotiPref(Context context) {
		super(context);
		// The key ties this check box to the "noti" flag in the default preferences.
		setKey("noti");
		setTitle(R.string.settings_noti);
	}
}
