/*
 * Helpers for SettingTab. The guide's check box stores "guide_check" in AppPrefs, and OK closes
 * the activity's dialog field. LoadingTask builds the shared AppList on a worker thread and then
 * calls applyDefaults on the main thread.
 */
package jun.ace.piecontrol;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.CompoundButton;

import jun.ace.prefs.AppList;
import jun.ace.prefs.AppPrefs;

/** The guide's "don't show again" box. */
class GuideCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingTab activity;

	GuideCheckListener(SettingTab activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPrefs.putBoolean(activity.getApplicationContext(), "guide_check", isChecked);
	}
}

class GuideOkListener implements DialogInterface.OnClickListener {
	private final SettingTab activity;

	GuideOkListener(SettingTab activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}
}

/** Builds the app list off the UI thread, then seeds the first-run defaults. */
@SuppressWarnings("deprecation")
class LoadingTask extends AsyncTask<Void, Void, Void> {
	private final SettingTab activity;

	LoadingTask(SettingTab activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The call is made only to build the shared instance, and its result is dropped.
		// applyDefaults therefore runs after the list exists.
		AppList.getInstance(activity.appContext);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.applyDefaults();
	}
}
