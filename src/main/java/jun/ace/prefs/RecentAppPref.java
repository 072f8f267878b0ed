package jun.ace.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import jun.ace.piecontrol.R;

/**
 * Pie tab option, built in code: switches recent apps shown in the pie on or off (flag "recentapp").
 */
public class RecentAppPref extends CheckBoxPreference {
	public RecentAppPref(Context context) {
		super(context);
		// The key ties this check box to the "recentapp" flag in the default preferences.
		setKey("recentapp");
		setTitle(R.string.settings_recent_app);
	}
}
