package jun.ace.prefs;

import android.content.Context;
import android.preference.Preference;

import jun.ace.piecontrol.PieController;
import jun.ace.piecontrol.R;

/**
 * Pie tab entry for more pie buttons, a pro feature: non-pro users get the pro dialog.
 */
public class ButtonPref extends Preference {
	private final PieController activity;

	public ButtonPref(Context context, PieController activity) {
		super(context);
		this.activity = activity;
		setTitle(R.string.settings_button);
	}

	@Override
	protected void onClick() {
		// For a pro user a tap on this entry does nothing here.
		if (!AppPrefs.isPro) {
			activity.showProDialog();
		}
	}
}
