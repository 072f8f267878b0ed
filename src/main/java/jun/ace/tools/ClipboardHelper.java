/*
 * Each method forwards its arguments unchanged to the AppHelper method of the same purpose, so all
 * behaviour, including synchronous preference commits, lives there.
 */
package jun.ace.tools;

import android.content.ClipData;
import android.content.Context;
import android.widget.EditText;

import jun.ace.util.AppHelper;

/**
 * The memo screens' names for the helpers in AppHelper.
 */
public class ClipboardHelper {

    public static void copyToClipboard(Context context, String text) {
        AppHelper.copyToClipboard(context, text);
    }

    public static String getText(EditText editText) {
        return AppHelper.getText(editText);
    }

    public static void pasteFromClipboard(Context context, EditText editText, ClipData clip) {
        // A null clip makes AppHelper read the system clipboard.
        AppHelper.paste(context, editText, clip);
    }

    public static void putStringPreference(Context context, String name, String key, String value) {
        AppHelper.putString(context, name, key, value);
    }

    public static void putIntPreference(Context context, String name, String key, int value) {
        AppHelper.putInt(context, name, key, value);
    }

    public static void setKeyboardVisible(Context context, EditText editText, boolean visible) {
        AppHelper.setKeyboardVisible(context, editText, visible);
    }

    public static int getScreenWidth(Context context) {
        return AppHelper.getScreenWidth(context);
    }
}
