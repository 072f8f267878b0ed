/*
 * Preference whose click opens a dialog to save or load the settings backup through AppPrefs, then
 * toasts whether it worked. The PieController gives the dialog and toast their context.
 */
package jun.ace.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import jun.ace.piecontrol.PieController;
import jun.ace.piecontrol.R;

/**
 * Pie tab entry that saves the settings to the backup file, or loads them back from it.
 */
public class BackupPref extends Preference {
	private final PieController activity;

	public BackupPref(Context context, PieController activity) {
		super(context);
		this.activity = activity;
		setTitle(R.string.settings_backup);
	}

	@Override
	protected void onClick() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.settings_backup)
				.setPositiveButton(R.string.backup_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// saveSettings passes on AppHelper's result; a failed save shows the same
						// message as a failed load.
						Toast.makeText(activity, AppPrefs.saveSettings(activity) ? R.string.settings_backup_saved
								: R.string.settings_backup_failed, Toast.LENGTH_SHORT).show();
					}
				})
				.setNeutralButton(R.string.settings_backup_load, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// loadSettings gives false whenever reading the backup throws, for
						// instance when no backup file exists yet.
						Toast.makeText(activity, AppPrefs.loadSettings(activity) ? R.string.settings_backup_loaded
								: R.string.settings_backup_failed, Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
