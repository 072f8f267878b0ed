package jun.ace.piecontrolpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Refused licence: opens the uninstall screen for this app and closes the settings.
 */
final class UninstallOkListener implements DialogInterface.OnClickListener {
    private final PieControl activity;

    UninstallOkListener(PieControl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DELETE with a "package:" URI asks the system to uninstall this app; the user
        // still confirms.
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName())));
        // The settings close whether or not the user goes on with the uninstall.
        activity.finish();
    }
}
