/*
 * Shows one of two guide dialogs chosen by the integer extra "DIALOG", each sending the user to a
 * system settings page for accessibility or usage access. Any other value finishes the activity
 * without showing anything. The shown dialog is kept in a field, and both the button handlers and
 * onPause use that field to dismiss it before the activity finishes.
 */
package jun.ace.piecontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jun.ace.tool.AppLog;
import jun.ace.prefs.ViewCleaner;

@SuppressWarnings("deprecation")
public class DialogActivity extends AppCompatActivity {
    /**
     * The dialog currently shown, set by whichever guide method ran; it stays null for type 0 and
     * for unknown types.
     */
    private AlertDialog dialog;

    private void showAccessibilityGuide() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_acc_guide, (ViewGroup) findViewById(R.id.layout_root));

        // setCancelable(false) makes back and outside touches do nothing, so only the two buttons
        // or onPause can close the dialog.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(getResources().getDrawable(R.mipmap.ic_launcher))
                .setTitle(getResources().getString(R.string.guide_acc_title))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.guide_acc_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system accessibility settings in a new task. The activity then
                        // finishes, so coming back from settings does not bring the guide back.
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // The listener's own parameter shadows the field, so the field is reached
                        // through DialogActivity.this.
                        DialogActivity.this.dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogActivity.this.dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Maps the requested type to an action: 1 and 2 show a guide and keep the activity open until
     * a button press or a pause. Type 0 and any value outside 1..2 just finish; for example, type
     * 5 reaches default and closes with no dialog.
     */
    private void handleDialogType(int type) {
        AppLog.debug("diatype", type + "");
        switch (type) {
            case 0:
                finish();
                break;

            case 1:
                showAccessibilityGuide();
                break;

            case 2:
                showUsageGuide();
                break;

            default:
                finish();
        }
    }

    private void showUsageGuide() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_usage_guide, (ViewGroup) findViewById(R.id.layout_root));

        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(getResources().getDrawable(R.mipmap.ic_launcher))
                .setTitle(getResources().getString(R.string.guide_usage_title))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.guide_usage_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the accessibility guide, this button does not dismiss the dialog
                        // itself. onPause, reached either as settings comes forward or through
                        // finish, dismisses it.
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogActivity.this.dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which finishes at once.
        handleDialogType(getIntent().getIntExtra("DIALOG", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the window's root view to ViewCleaner.cleanUp once the activity is being torn
        // down.
        ViewCleaner.cleanUp(getWindow().getDecorView());
    }

    /**
     * Leaving the screen, including going to the opened settings page, closes both the dialog and
     * the activity. The types that leave the dialog unset finish in onCreate, before any pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dialog.dismiss();
        finish();
    }
}
