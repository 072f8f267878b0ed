package jun.ace.piecontrol;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import jun.ace.prefs.AppPrefs;

/**
 * Clock tab changes. The style is saved under ("clock_style", "style") and the screen is built
 * again for it; a check box "xxxs" saves its flag "xxx". Either way the pie restarts.
 */
class ClockPrefChangeListener implements Preference.OnPreferenceChangeListener {
	private final TabClock activity;

	ClockPrefChangeListener(TabClock activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (preference instanceof CheckBoxPreference) {
			// The check box key loses its last character, so "ampms" saves the flag "ampm".
			AppPrefs.putBoolean(activity, key.substring(0, key.length() - 1), (Boolean) newValue);
		} else {
			// Any entry that is not a check box is taken as the style list, and newValue must be a
			// String.
			AppPrefs.putString(activity, "clock_style", "style", (String) newValue);
			preference.setSummary((String) newValue);
			// The screen is rebuilt so it shows the entries of the new style.
			activity.recreate();
		}
		activity.restartService();
		// Returning true lets the preference keep the new value too.
		return true;
	}
}

/** The pro-only clock entries: non-pro users get the pro dialog. */
class BackBBsClickListener implements Preference.OnPreferenceClickListener {
	private final TabClock activity;

	BackBBsClickListener(TabClock activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Pro users get nothing here.
		if (!AppPrefs.isPro) {
			activity.showBackColorDialog();
		}
		return true;
	}
}
