package jun.ace.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Arrays;

import jun.ace.data.ShortcutDatabase;
import jun.ace.piecontrol.R;
import jun.ace.util.AppHelper;

/**
 * Preferences of the old settings screens. (ctx, key[, value]) forms use the default preferences,
 * where the check boxes of the preference screens save too; (ctx, name, key[, value]) forms use
 * the preference file "name" (a button slot, a colour target, the clock style). The members
 * AppHelper has too are its, so both names keep one default per key and one backup format.
 */
@SuppressWarnings("deprecation")
public class AppPrefs {

	/** Pro version flag. Nothing in the app sets it. */
	public static boolean isPro;

	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static boolean getBoolean(Context ctx, String key) {
		return AppHelper.getBoolean(ctx, key);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		AppHelper.putBoolean(ctx, key, value);
	}

	/**
	 * Unlike the other setters, this writes to the default preferences and does not go through
	 * AppHelper.
	 */
	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).apply();
	}

	public static int getInt(Context ctx, String name, String key) {
		// An unset value reads as 0.
		return AppHelper.getInt(ctx, name, key, 0);
	}

	public static void putInt(Context ctx, String name, String key, int value) {
		AppHelper.putInt(ctx, name, key, value);
	}

	/** An unset value reads as the "button_disabled" text, the state of a slot never set. */
	public static String readString(Context ctx, String name, String key) {
		return readString(ctx, name, key, ctx.getString(R.string.button_disabled));
	}

	public static String readString(Context ctx, String name, String key, String def) {
		return AppHelper.getString(ctx, name, key, def);
	}

	public static void putString(Context ctx, String name, String key, String value) {
		AppHelper.putString(ctx, name, key, value);
	}

	/**
	 * Stores an entry of AppList in slot: its icon as Base64 PNG "image_data" (the disabled entry
	 * stores the disabled text, which the tabs show as the colorback icon), and the action in the
	 * pie's own store.
	 */
	public static void saveApp(Context ctx, AppList.Entry entry, String slot) {
		// A disabled entry stores the disabled text instead of an icon.
		String image = ctx.getString(R.string.button_disabled);
		if (entry.type != AppList.TYPE_NONE) {
			// Only bitmap icons can be encoded; AppList builds every entry's icon as a
			// BitmapDrawable.
			image = encodeIcon(((BitmapDrawable) entry.icon).getBitmap());
		}
		saveIcon(ctx, slot, image);
		// The pie store label is read from the slot's "appname", which must already be saved
		// before this call.
		saveToPie(ctx, entry, slot);
	}

	/**
	 * A slot name's index in its set is its "sorting" row in the pie store.
	 */
	private static final String[] SET1 = { "first", "second", "third", "fourth", "box" };
	private static final String[] SET2 = { "first2", "second2", "third2", "fourth2", "box2", "six2",
			"seven2", "eight2" };

	/**
	 * The edge pie's store holds the slots the pie shows: button set 1 is its first ring, set 2
	 * its second, in slot order; a long-press slot is the long action of its short slot's row.
	 */
	private static void saveToPie(Context ctx, AppList.Entry entry, String slot) {
		boolean isLong = slot.endsWith("long");
		// A "long" suffix is stripped: "secondlong" names the row of "second".
		String key = isLong ? slot.substring(0, slot.length() - 4) : slot;
		// A slot in neither set has no pie row and is only kept in preferences.
		int ring = Arrays.asList(SET1).contains(key) ? 1 : Arrays.asList(SET2).contains(key) ? 2 : 0;
		if (ring == 0) {
			return;
		}
		// For example, "third2" is ring 2, sorting 2.
		int sorting = Arrays.asList(ring == 1 ? SET1 : SET2).indexOf(key);
		boolean none = entry.type == AppList.TYPE_NONE;
		ContentValues v = new ContentValues();
		// A disabled slot stores "none" in the text columns, while its type column gets TYPE_NONE.
		v.put(isLong ? "longLabel" : "label", none ? "none" : readString(ctx, slot, "appname"));
		v.put(isLong ? "longType" : "type", entry.type);
		v.put(isLong ? "longRunKey" : "runKey", none ? "none" : entry.runKey);
		// An empty runParam, as tools have, also stores "none".
		v.put(isLong ? "longRunKey2" : "runKey2", none || entry.runParam.isEmpty() ? "none" : entry.runParam);
		ShortcutDatabase store = new ShortcutDatabase(ctx, "SIDESC");
		// This only updates existing rows; if no row matches the ring and sorting, nothing is
		// written.
		store.getWritableDatabase().update("SIDESC", v, "actionType = ? and sorting = ?",
				new String[] { String.valueOf(ring), String.valueOf(sorting) });
		store.close();
	}

	public static void saveIcon(Context ctx, String slot, String imageData) {
		putString(ctx, slot, "image_data", imageData);
	}

	public static String encodeIcon(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect. Base64.DEFAULT wraps lines, so
		// readers must decode with Base64.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** True while this app's accessibility service is switched on in the system settings. */
	public static boolean isAccessibilityEnabled(Context ctx) {
		return AppHelper.isAccessibilityEnabled(ctx);
	}

	public static Animation loadAnimation(Context ctx, int id) {
		return AnimationUtils.loadAnimation(ctx, id);
	}

	/** A dimension in pixels, rounded to whole pixels. */
	public static int scaleSize(Context ctx, float size) {
		// Math.round rounds half up: 2.5f gives 3, -2.5f gives -2.
		return Math.round(size);
	}

	/** Writes every setting to the backup file, in AppHelper's format. */
	public static boolean saveSettings(Context ctx) {
		// The package name selects the backup file.
		return AppHelper.saveSettings(ctx, ctx.getPackageName());
	}

	/** Replaces the settings by the backup file's; false when there is none. */
	public static boolean loadSettings(Context ctx) {
		try {
			// Any failure, whether the file is missing or unreadable, returns false.
			AppHelper.restoreSettings(ctx, new FileInputStream(AppHelper.settingsFile(ctx, ctx.getPackageName())));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
