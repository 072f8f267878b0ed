/*
 * Dialog buttons. One opens the store page of the pro package through a market: URI. One closes
 * its dialog. One saves a settings backup and shows a toast with the result.
 */
package jun.ace.piecontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import jun.ace.prefs.AppPrefs;

/** Pro dialog: opens the pro version's store page. */
class MarketClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	MarketClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This needs an installed app that handles the market: scheme; if there is none,
		// startActivity throws ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=jun.ace.piecontrolpro")));
	}
}

/** Closes the dialog it is the button of. */
class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(Context context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/** Pro dialog: saves a backup of the settings. */
class BackupSaveListener implements DialogInterface.OnClickListener {
	private final Context context;

	BackupSaveListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The boolean from saveSettings chooses between the saved message and the failed message.
		Toast.makeText(context, AppPrefs.saveSettings(context) ? R.string.settings_backup_saved
				: R.string.settings_backup_failed, Toast.LENGTH_SHORT).show();
	}
}
