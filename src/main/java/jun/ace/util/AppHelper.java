/*
 * Static helpers for shared preferences, the clipboard, the soft keyboard, accessibility settings
 * and a JSON backup of every preference file. saveSettings walks the shared_prefs folder and
 * writes a typed map. loadSettings starts FilePicker, whose result later reaches restoreSettings,
 * which reads the same format back and commits it file by file. Preference writes use commit, so
 * values are on disk when a call returns.
 */
package jun.ace.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import jun.ace.piecontrol.R;
import jun.ace.piecontrolpro.AppConstants;

/**
 * Preferences, clipboard, keyboard and screen helpers of the pro screens. Two-argument forms use the
 * default preferences; named preference files take (ctx, name, key[, value]).
 */
public class AppHelper {

    /** Unset, a switch reads as the running pie takes it: triggers, animation and long-press icons on. */
    public static boolean getBoolean(Context context, String key) {
        // For example, an unset KEY_LEFT reads true, an unset KEY_CLOCK_HOUR_FORMAT reads true
        // only under the system 24-hour setting, and any other unset key reads false; key must not
        // be null, since equals is called on it.
        boolean def = Arrays.asList(AppConstants.KEY_LEFT, AppConstants.KEY_RIGHT, AppConstants.KEY_BOTTOM,
                AppConstants.KEY_ANIM, AppConstants.KEY_LONG_ICON).contains(key)
                || (key.equals(AppConstants.KEY_CLOCK_HOUR_FORMAT) && DateFormat.is24HourFormat(context));
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks until the value is written.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String name, String key, String def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putInt(Context context, String name, String key, int value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String name, String key, int def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setKeyboardVisible(Context context, EditText editText, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // Focus comes first so that showSoftInput has a focused view to attach the keyboard
            // to.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by window token, so it works whether or not editText has focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("memo", text));
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    /** Pastes clip (the clipboard's when null) over the editor's selection. */
    public static void paste(Context context, EditText editText, ClipData clip) {
        if (clip == null) {
            clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        }
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // Only the first clip item is used; coerceToText turns a URI or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        // The selection can run backwards, so min and max order the ends: start 7 and end 3
        // replace 3..7. max(0) turns a missing selection (-1) into an insert at 0.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editText.getText().replace(start, end, text);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists entries as package/service; matching "package/" accepts any
        // accessibility service of this package.
        return services != null && services.contains(context.getPackageName() + "/");
    }

    /** An app cannot switch its accessibility service itself: this opens the system settings. */
    public static void setAccessibilityEnabled(Context context, boolean enabled) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The clock's default colours: white text, battery and back in the pie's normal and focus colours. */
    public static void setClockColorsDefault(Context context) {
        // -1 is the ARGB value 0xFFFFFFFF, opaque white.
        putInt(context, AppConstants.PREF_CLOCK_COLOR, AppConstants.KEY_CLOCK_TEXT_COLOR, -1);
        putInt(context, AppConstants.PREF_CLOCK_COLOR, AppConstants.KEY_CLOCK_BATTERY_COLOR,
                context.getResources().getColor(R.color.qc_normal));
        putInt(context, AppConstants.PREF_CLOCK_COLOR, AppConstants.KEY_CLOCK_BACK_COLOR,
                context.getResources().getColor(R.color.qc_selected));
    }

    /**
     * Writes every preference file of the app to packageName + ".settings" in the app's external
     * files folder: {file: {key: [type, value]}}. False when it could not.
     */
    public static boolean saveSettings(Context context, String packageName) {
        File file = settingsFile(context, packageName);
        try {
            JSONObject all = new JSONObject();
            // shared_prefs beside the files folder holds one XML file per preference file; if it
            // is missing, list() returns null, the loop is skipped and an empty object is written.
            String[] names = new File(context.getFilesDir().getParentFile(), "shared_prefs").list();
            for (int i = 0; names != null && i < names.length; i++) {
                if (!names[i].endsWith(".xml")) {
                    continue;
                }
                // Removes ".xml", so "abc.xml" becomes the preference name "abc".
                String name = names[i].substring(0, names[i].length() - 4);
                JSONObject values = new JSONObject();
                for (Map.Entry<String, ?> e : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                    Object v = e.getValue();
                    // Only the five scalar types get a tag; string sets get null and are left out
                    // of the backup.
                    String type = v instanceof Boolean ? "b" : v instanceof Integer ? "i" : v instanceof Long ? "l"
                            : v instanceof Float ? "f" : v instanceof String ? "s" : null;
                    if (type != null) {
                        // Each value is stored as a pair, for example "count": ["i", 5].
                        values.put(e.getKey(), new JSONArray().put(type).put(v));
                    }
                }
                all.put(name, values);
            }
            // Overwrites any earlier backup of the same package name.
            FileOutputStream out = new FileOutputStream(file);
            out.write(all.toString().getBytes("UTF-8"));
            out.close();
            Toast.makeText(context, context.getString(R.string.pro_settings_saved, file.getPath()), Toast.LENGTH_LONG).show();
            return true;
        } catch (IOException | JSONException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /** The file saveSettings writes. */
    public static File settingsFile(Context context, String packageName) {
        // Path is <external files folder>/<packageName>.settings; no folder is created here.
        return new File(context.getExternalFilesDir(null), packageName + ".settings");
    }

    /** Lets the user pick a saved settings file; FilePicker restores it when the pick returns. */
    public static void loadSettings(Context context, String packageName) {
        // AppLocator must hold an activity set through setActivity; with only the application
        // context, the cast to Activity fails.
        FilePicker.getInstance(context).pick((Activity) AppLocator.getInstance(context).getContext());
    }

    /** Restores preference files written by saveSettings. */
    public static void restoreSettings(Context context, InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the whole stream in 4096-byte pieces until read reports the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // The stream is closed here, so callers must not reuse it.
        in.close();
        // Decoded as UTF-8 to match what saveSettings wrote.
        JSONObject all = new JSONObject(bytes.toString("UTF-8"));
        for (Iterator<String> files = all.keys(); files.hasNext(); ) {
            String name = files.next();
            JSONObject values = all.getJSONObject(name);
            // Values are added to the existing file; keys missing from the backup keep their
            // current values.
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray v = values.getJSONArray(key);
                String type = v.getString(0);
                // Tags mirror saveSettings; any other tag is stored as a string.
                if (type.equals("b")) {
                    editor.putBoolean(key, v.getBoolean(1));
                } else if (type.equals("i")) {
                    editor.putInt(key, v.getInt(1));
                } else if (type.equals("l")) {
                    editor.putLong(key, v.getLong(1));
                } else if (type.equals("f")) {
                    // JSON numbers come back as double and are narrowed to float.
                    editor.putFloat(key, (float) v.getDouble(1));
                } else {
                    editor.putString(key, v.getString(1));
                }
            }
            // Each file is committed on its own, so an error in a later file leaves earlier files
            // already restored.
            editor.commit();
        }
    }
}
