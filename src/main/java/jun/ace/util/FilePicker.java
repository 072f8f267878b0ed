/*
 * A singleton holding the application context and a picking flag. pick sets the flag and opens the
 * system file picker under REQUEST_CODE. The flag stays set until a caller clears it with
 * setPicking, and handleIntent or handleUri feed the chosen file to AppHelper.restoreSettings.
 */
package jun.ace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Picks a saved settings file for the pro settings screen, which hands the result back here. While
 * picking, the screen stays open when it pauses.
 */
public class FilePicker {
    private static final int REQUEST_CODE = 100;
    private static FilePicker instance;
    private Context context;
    private boolean picking;

    private FilePicker(Context context) {
        this.context = context;
    }

    public static synchronized FilePicker getInstance(Context context) {
        if (instance == null) {
            instance = new FilePicker(context.getApplicationContext());
        }
        // The application the caller runs in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public boolean isPicking() {
        return picking;
    }

    public void setPicking(boolean picking) {
        this.picking = picking;
    }

    void pick(Activity activity) {
        Intent intent = new Intent(Build.VERSION.SDK_INT < 19 ? Intent.ACTION_GET_CONTENT : Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        picking = true;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void handleIntent(Intent intent) {
        handleUri(intent.getData());
    }

    public void handleUri(Uri uri) {
        try {
            // Any failure, including bad JSON or an unreadable file, is only shown as a toast;
            // files restored before the error stay written.
            AppHelper.restoreSettings(context, context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
