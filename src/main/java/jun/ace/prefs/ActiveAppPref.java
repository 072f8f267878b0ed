package jun.ace.prefs;

import android.content.Context;
import android.preference.CheckBoxPreference;

import jun.ace.piecontrol.R;

/**
 * Pie tab option, built in code: switches the active app area at the screen edges on or off (flag "activeapp").
 */
public class ActiveAppPref extends CheckBoxPreference {
	public ActiveAppPref(Context context) {
		super(context);
		// The key ties this check box to the "activeapp" flag in the default preferences.
		setKey("activeapp");
		setTitle(R.string.settings_active_app);
	}
}
