package jun.ace.piecontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;

import jun.ace.prefs.AppPrefs;
import jun.ace.service.ServiceController;

/**
 * Pie tab changes. The edge boxes save their flag and switch the running pie's strip; the
 * accessibility box and quick setting need the accessibility service (its dialogs lead to the
 * system settings); the option boxes "xxxs" save their flag "xxx" and restart the pie.
 */
class PrefChangeListener implements Preference.OnPreferenceChangeListener {
	private final PieController activity;

	PrefChangeListener(PieController activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		// Changes that are not boolean are accepted without saving anything.
		if (!(newValue instanceof Boolean)) {
			return true;
		}
		boolean on = (Boolean) newValue;
		if (key.equals("piecontrollefts") || key.equals("piecontrolrights") || key.equals("piecontrolbottom")) {
			// "piecontrolbottom" has no trailing "s" and stays as it is; "piecontrollefts" becomes
			// "piecontrolleft".
			String flag = key.endsWith("s") ? key.substring(0, key.length() - 1) : key;
			AppPrefs.putBoolean(activity, flag, on);
			if (flag.equals("piecontrolleft")) {
				// The running strip is switched directly, with no restart.
				if (on) ServiceController.getInstance(activity).enableLeft(); else ServiceController.getInstance(activity).disableLeft();
			} else if (flag.equals("piecontrolright")) {
				if (on) ServiceController.getInstance(activity).enableRight(); else ServiceController.getInstance(activity).disableRight();
			} else {
				if (on) ServiceController.getInstance(activity).enableBottom(); else ServiceController.getInstance(activity).disableBottom();
			}
			return true;
		}
		if (key.equals("accessibility")) {
			if (on) {
				// The box turns on only when checkAccessibility returns true.
				return activity.checkAccessibility();
			}
			// Turning it off is never accepted here; the dialog leads to the system settings,
			// where that is done.
			activity.showAccessOffDialog();
			return false;
		}
		if (key.equals("quick_setting")) {
			// Off is always allowed; on needs accessibility.
			return !on || activity.checkAccessibility();
		}
		if (key.equals("anims") || key.equals("longicons") || key.equals("clocks") || key.equals("piecontrolvibes")) {
			// "anims" saves the flag "anim", and the restart picks it up.
			AppPrefs.putBoolean(activity, key.substring(0, key.length() - 1), on);
			UpdateHandler.restartService(activity, activity.updateHandler);
		}
		// Other boolean keys are accepted with nothing saved here.
		return true;
	}
}

/** Not used by the pie tab. */
class CloseHandler extends Handler {
	CloseHandler(PieController activity) {
		// The activity is not kept; the handler runs on the main thread.
		super(Looper.getMainLooper());
	}
}

/** Recent apps need usage access: shows its guide. */
class RecentAppClickListener implements Preference.OnPreferenceClickListener {
	private final PieController activity;

	RecentAppClickListener(PieController activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The "DIALOG" extra picks which dialog DialogActivity shows.
		activity.startActivity(new Intent(activity, DialogActivity.class).putExtra("DIALOG", 2));
		return true;
	}
}

class NotiInfoClickListener implements Preference.OnPreferenceClickListener {
	private final PieController activity;

	NotiInfoClickListener(PieController activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showNotiOffDialog();
		return true;
	}
}

/** Opens a system settings screen and closes the dialog. */
class SettingsOpenListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final Intent intent;

	SettingsOpenListener(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The settings screen opens first, then the dialog closes.
		context.startActivity(intent);
		dialog.dismiss();
	}
}

class AccessSettingsListener extends SettingsOpenListener {
	AccessSettingsListener(PieController activity) {
		super(activity, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
	}
}

/** The app's settings screen, where its notification is switched off. */
class NotiOffSettingsListener extends SettingsOpenListener {
	NotiOffSettingsListener(PieController activity) {
		// The "package" URI names this app, so its own details page opens.
		super(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null)));
	}
}
