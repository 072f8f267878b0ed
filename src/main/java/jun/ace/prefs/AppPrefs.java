package jun.ace.prefs;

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
	 * stores the disabled text, which the tabs show as the colorback icon) and the action the pie
	 * runs: "type", "runkey", "runparam".
	 */
	public static void saveApp(Context ctx, AppList.Entry entry, String slot) {
		String image = ctx.getString(R.string.button_disabled);
		if (entry.type != AppList.TYPE_NONE) {
			image = encodeIcon(((BitmapDrawable) entry.icon).getBitmap());
		}
		saveIcon(ctx, slot, image);
		prefs(ctx, slot).edit().putInt("type", entry.type).putString("runkey", entry.runKey)
				.putString("runparam", entry.runParam).apply();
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
}
