package jun.ace.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.R;

/**
 * Preferences of the old settings screens. (ctx, key[, value]) forms use the default preferences,
 * where the check boxes of the preference screens save too; (ctx, name, key[, value]) forms use
 * the preference file "name" (a button slot, a colour target, the clock style).
 */
@SuppressWarnings("deprecation")
public class AppPrefs {

	/** Pro version flag. Nothing in the app sets it. */
	public static boolean isPro;

	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	private static SharedPreferences prefs(Context ctx, String name) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context ctx, String key) {
		return prefs(ctx).getBoolean(key, false);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).apply();
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).apply();
	}

	public static int getInt(Context ctx, String name, String key) {
		return prefs(ctx, name).getInt(key, 0);
	}

	public static void putInt(Context ctx, String name, String key, int value) {
		prefs(ctx, name).edit().putInt(key, value).apply();
	}

	/** An unset value reads as the "button_disabled" text, the state of a slot never set. */
	public static String readString(Context ctx, String name, String key) {
		return readString(ctx, name, key, ctx.getString(R.string.button_disabled));
	}

	public static String readString(Context ctx, String name, String key, String def) {
		return prefs(ctx, name).getString(key, def);
	}

	public static void putString(Context ctx, String name, String key, String value) {
		prefs(ctx, name).edit().putString(key, value).apply();
	}

	/**
	 * Stores an entry of AppList in slot: its icon as Base64 PNG "image_data" (the disabled entry
	 * stores the disabled text, which the tabs show as the colorback icon), and the action in the
	 * pie's own store.
	 */
	public static void saveApp(Context ctx, AppList.Entry entry, String slot) {
		String image = ctx.getString(R.string.button_disabled);
		if (entry.type != AppList.TYPE_NONE) {
			image = encodeIcon(((BitmapDrawable) entry.icon).getBitmap());
		}
		saveIcon(ctx, slot, image);
		saveToPie(ctx, entry, slot);
	}

	private static final String[] SET1 = { "first", "second", "third", "fourth", "box" };
	private static final String[] SET2 = { "first2", "second2", "third2", "fourth2", "box2", "six2",
			"seven2", "eight2" };

	/**
	 * The edge pie's store holds the slots the pie shows: button set 1 is its first ring, set 2
	 * its second, in slot order; a long-press slot is the long action of its short slot's row.
	 */
	private static void saveToPie(Context ctx, AppList.Entry entry, String slot) {
		boolean isLong = slot.endsWith("long");
		String key = isLong ? slot.substring(0, slot.length() - 4) : slot;
		int ring = Arrays.asList(SET1).contains(key) ? 1 : Arrays.asList(SET2).contains(key) ? 2 : 0;
		if (ring == 0) {
			return;
		}
		int sorting = Arrays.asList(ring == 1 ? SET1 : SET2).indexOf(key);
		boolean none = entry.type == AppList.TYPE_NONE;
		ContentValues v = new ContentValues();
		v.put(isLong ? "longLabel" : "label", none ? "none" : readString(ctx, slot, "appname"));
		v.put(isLong ? "longType" : "type", entry.type);
		v.put(isLong ? "longRunKey" : "runKey", none ? "none" : entry.runKey);
		v.put(isLong ? "longRunKey2" : "runKey2", none || entry.runParam.isEmpty() ? "none" : entry.runParam);
		ShortcutDatabase store = new ShortcutDatabase(ctx, "SIDESC");
		store.getWritableDatabase().update("SIDESC", v, "actionType = ? and sorting = ?",
				new String[] { String.valueOf(ring), String.valueOf(sorting) });
		store.close();
	}

	public static void saveIcon(Context ctx, String slot, String imageData) {
		putString(ctx, slot, "image_data", imageData);
	}

	public static String encodeIcon(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** True while this app's accessibility service is switched on in the system settings. */
	public static boolean isAccessibilityEnabled(Context ctx) {
		String services = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		return services != null && services.contains(ctx.getPackageName() + "/");
	}

	public static Animation loadAnimation(Context ctx, int id) {
		return AnimationUtils.loadAnimation(ctx, id);
	}

	/** A dimension in pixels, rounded to whole pixels. */
	public static int scaleSize(Context ctx, float size) {
		return Math.round(size);
	}

	/** The preference files a backup holds besides the default one. */
	private static final String[] BACKUP_NAMES = { "first", "second", "third", "fourth", "box",
			"firstlong", "secondlong", "thirdlong", "fourthlong", "boxlong", "first2", "second2",
			"third2", "fourth2", "box2", "six2", "seven2", "eight2", "first2long", "second2long",
			"third2long", "fourth2long", "box2long", "six2long", "seven2long", "eight2long",
			"wifiicon", "normalcolor", "focuscolor", "linecolor", "clocknormalcolor",
			"clocktextnormalcolor", "clocklinecolor", "clock_style" };

	private static File backupFile(Context ctx) {
		File dir = ctx.getExternalFilesDir(null);
		return new File(dir != null ? dir : ctx.getFilesDir(), "settings_backup");
	}

	/** Writes every setting of the old screens to the backup file. */
	public static boolean saveSettings(Context ctx) {
		HashMap<String, HashMap<String, Object>> all = new HashMap<String, HashMap<String, Object>>();
		all.put("", new HashMap<String, Object>(prefs(ctx).getAll()));
		for (String name : BACKUP_NAMES) {
			all.put(name, new HashMap<String, Object>(prefs(ctx, name).getAll()));
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(backupFile(ctx)))) {
			out.writeObject(all);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Replaces the settings by the backup file's; false when there is none. */
	@SuppressWarnings("unchecked")
	public static boolean loadSettings(Context ctx) {
		Map<String, Map<String, Object>> all;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(backupFile(ctx)))) {
			all = (Map<String, Map<String, Object>>) in.readObject();
		} catch (Exception e) {
			return false;
		}
		for (Map.Entry<String, Map<String, Object>> file : all.entrySet()) {
			SharedPreferences.Editor editor = (file.getKey().isEmpty() ? prefs(ctx)
					: prefs(ctx, file.getKey())).edit().clear();
			for (Map.Entry<String, Object> value : file.getValue().entrySet()) {
				Object v = value.getValue();
				if (v instanceof Boolean) {
					editor.putBoolean(value.getKey(), (Boolean) v);
				} else if (v instanceof Integer) {
					editor.putInt(value.getKey(), (Integer) v);
				} else if (v instanceof String) {
					editor.putString(value.getKey(), (String) v);
				} else if (v instanceof Set) {
					editor.putStringSet(value.getKey(), (Set<String>) v);
				}
			}
			editor.commit();
		}
		return true;
	}
}
