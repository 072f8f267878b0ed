/*
 * Sends a pie item to an activity launch, a service start or a device toggle, chosen by its type
 * code. run picks the path; type 2 goes through runTool, which maps each tool key to one intent or
 * system call. Activity intents all pass through start, which adds the new-task flag and logs,
 * without throwing, when nothing handles the intent. The wifi and bluetooth readers use the same
 * system services as the toggles, so a caller can show the state a toggle will flip. An unknown
 * type does nothing and an unknown tool key is only logged.
 */
package jun.ace.serviceitem;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import jun.ace.piecontrolpro.AppConstants;
import jun.ace.tool.AppLog;

/**
 * Runs a pie item from the service: type 1 starts the app's activity (runKey package, runParam
 * activity), type 2 a tool key or a wifi/bluetooth toggle, type 3 opens the web address in
 * runKey, type 4 opens the folder runKey. Tool keys come in the old pie's lower case and the newer
 * pie's upper case. Keys that only an accessibility service can perform
 * open the accessibility guide instead.
 */
public class ServiceRunner {
    private static final String TAG = "ServiceRunner";

    /**
     * For type 1, runParam must be the full activity class name inside package runKey, because
     * setClassName takes both exactly as given.
     */
    public static void run(Context context, int type, String runKey, String runParam) {
        switch (type) {
            case 1:
                start(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(runKey, runParam));
                break;
            case 2:
                runTool(context, runKey);
                break;
            case 3:
                String address = runKey.startsWith("http") ? runKey : "http://" + runKey;
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
                break;
            case 4:
                // This is a service start, not an activity, so start's catch does not cover it;
                // runKey travels as the EXTRA_FOLDER extra.
                context.startService(new Intent().setClassName(context, "jun.ace.service.FolderService")
                        .putExtra(AppConstants.EXTRA_FOLDER, runKey));
                break;
            default:
        }
    }

    private static void runTool(Context context, String key) {
        // The string switch is case-sensitive, so each pair lists the old lower-case key and the
        // newer upper-case key; "wifi" and "bluetooth" exist only in lower case.
        switch (key) {
            case "home":
            case "HOME":
                start(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                break;
            case "dial":
            case "DIAL":
                start(context, new Intent(Intent.ACTION_DIAL));
                break;
            case "contacts":
            case "CONTACTS":
                start(context, new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
                break;
            case "calllog":
            case "CALL_LOG":
                start(context, new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI));
                break;
            case "voicecommand":
            case "VOICE_COMMAND":
                start(context, new Intent(Intent.ACTION_VOICE_COMMAND));
                break;
            case "search":
            case "SEARCH":
                start(context, new Intent(Intent.ACTION_WEB_SEARCH));
                break;
            case "camera":
            case "CAMERA":
                start(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                break;
            // Lower-case "notepad" opens the memo activity, while upper-case "NOTEPAD" below
            // starts a service instead.
            case "notepad":
                start(context, new Intent().setClassName(context, "jun.ace.memo.SimpleMemo"));
                break;
            case "screencapture":
                start(context, new Intent().setClassName(context, "jun.ace.tools.ScreenCapture"));
                break;
            // The newer pie's own tools: its memo window, its screenshot and its pause.
            case "NOTEPAD":
                context.startService(new Intent().setClassName(context, "jun.ace.piecontrol.notimemo.NotiMemoService"));
                break;
            case "CAPTURE":
                start(context, new Intent().setClassName(context, "jun.ace.piecontrol.util.TakeScreenActivity"));
                break;
            case "PAUSE_PIE_CONTROL":
                context.startService(new Intent().setClassName(context, "jun.ace.piecontrol.service.PauseService"));
                break;
            case "volume":
            case "VOLUME":
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
                        AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case "wifi":
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Reads the current state and asks for its opposite; the returned result is not
                // checked.
                wifi.setWifiEnabled(!wifi.isWifiEnabled());
                break;
            case "bluetooth":
                BluetoothAdapter adapter = bluetooth(context);
                // Null when the device has no bluetooth manager or adapter; the item then does
                // nothing.
                if (adapter == null)
                    break;
                if (adapter.isEnabled())
                    adapter.disable();
                else
                    adapter.enable();
                break;
            case "back":
            case "previous":
            case "recent":
            case "powermenu":
            case "notification":
            case "splitscreen":
            case "BACK":
            case "PREVIOUS":
            case "RECENT":
            case "POWER_MENU":
            case "NOTI_PANEL":
            case "SPLIT_SCREEN":
            case "SCREEN_LOCK":
                // Each of these thirteen keys opens the same DialogActivity with DIALOG set to 1;
                // the key itself is not passed on.
                start(context, new Intent().setClassName(context, "jun.ace.piecontrol.DialogActivity")
                        .putExtra("DIALOG", 1));
                break;
            default:
                AppLog.error(TAG, "unknown tool " + key);
        }
    }

    private static void start(Context context, Intent intent) {
        // run can be called with a service context, and starting an activity from outside an
        // activity without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "nothing opens " + intent);
        }
    }

    private static BluetoothAdapter bluetooth(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns null when either the manager or its adapter is missing, so callers need only one
        // null check.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = bluetooth(context);
        // False both when there is no adapter and when bluetooth is off.
        return adapter != null && adapter.isEnabled();
    }
}
