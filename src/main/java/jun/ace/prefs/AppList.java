package jun.ace.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jun.ace.piecontrol.R;

/**
 * What a pie slot can run, as three parallel name/entry lists: apps (index 0 the "disabled"
 * choice, then the pie's tools in a fixed order, then the installed apps), tools and system
 * settings screens. Built once per process; building loads every launcher icon, so the settings
 * do it off the UI thread first. Built again for a new application (process).
 */
@SuppressWarnings("deprecation")
public class AppList {

	/**
	 * Entry types; TYPE_NONE marks the shared disabled entry, which AppPrefs.saveApp stores as
	 * "none".
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_APP = 1;
	public static final int TYPE_TOOL = 2;

	/**
	 * Side in pixels of every icon bitmap; AppPrefs encodes these bitmaps as PNG.
	 */
	private static final int ICON_SIZE = 96;

	/** One selectable action: its icon (a bitmap) and what the pie runs for it. */
	public static class Entry {
		public final Drawable icon;
		public final int type;
		public final String runKey;
		public final String runParam;

		Entry(Drawable icon, int type, String runKey, String runParam) {
			this.icon = icon;
			this.type = type;
			this.runKey = runKey;
			this.runParam = runParam;
		}
	}

	private static AppList instance;

	private final Context context;

	private final String[] appNames, toolNames, settingNames;
	private final Entry[] appEntries, toolEntries, settingEntries;

	public static synchronized AppList getInstance(Context ctx) {
		// Contexts are compared by identity: only the same application context reuses the built
		// lists.
		if (instance == null || instance.context != ctx.getApplicationContext()) {
			instance = new AppList(ctx.getApplicationContext());
		}
		return instance;
	}

	private AppList(Context ctx) {
		context = ctx;
		String disabled = ctx.getString(R.string.button_disabled);
		// One entry stands for "disabled" and heads both the app list and the settings list.
		Entry none = new Entry(toBitmap(ctx, ctx.getResources().getDrawable(R.drawable.colorback)),
				TYPE_NONE, "", "");

		String[] tools = ctx.getResources().getStringArray(R.array.settings_tool_names);
		String[] toolKeys = ctx.getResources().getStringArray(R.array.settings_tool_keys);
		List<String> names = new ArrayList<String>();
		List<Entry> entries = new ArrayList<Entry>();
		names.add(disabled);
		entries.add(none);
		// tools and toolKeys must be the same length; tool i runs key i.
		for (int i = 0; i < tools.length; i++) {
			names.add(tools[i]);
			entries.add(new Entry(letterIcon(ctx, tools[i], i), TYPE_TOOL, toolKeys[i], ""));
		}
		// Taken here, so the tool arrays hold only disabled plus tools; the same lists then grow
		// into the app arrays.
		toolNames = names.toArray(new String[0]);
		toolEntries = entries.toArray(new Entry[0]);

		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		// Installed apps are sorted by their display label.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		for (ResolveInfo app : apps) {
			names.add(String.valueOf(app.loadLabel(pm)));
			// runKey is the package name and runParam the activity class.
			entries.add(new Entry(toBitmap(ctx, app.loadIcon(pm)), TYPE_APP,
					app.activityInfo.packageName, app.activityInfo.name));
		}
		appNames = names.toArray(new String[0]);
		appEntries = entries.toArray(new Entry[0]);

		// The system settings screens this device has, each run as an activity of its app.
		String[] settings = ctx.getResources().getStringArray(R.array.settings_screen_names);
		String[] actions = ctx.getResources().getStringArray(R.array.settings_screen_actions);
		names = new ArrayList<String>();
		entries = new ArrayList<Entry>();
		names.add(disabled);
		entries.add(none);
		for (int i = 0; i < settings.length; i++) {
			// A screen with no activity on this device is left out, so settings indexes can differ
			// from the arrays'.
			ResolveInfo screen = pm.resolveActivity(new Intent(actions[i]), 0);
			if (screen != null) {
				names.add(settings[i]);
				// Hue indexes continue after the tools: with 5 tools, settings[0] uses index 5,
				// hue 235.
				entries.add(new Entry(letterIcon(ctx, settings[i], i + tools.length), TYPE_APP,
						screen.activityInfo.packageName, screen.activityInfo.name));
			}
		}
		settingNames = names.toArray(new String[0]);
		settingEntries = entries.toArray(new Entry[0]);
	}

	/**
	 * Any drawable is redrawn into a fixed-size bitmap, so AppPrefs can cast every icon to
	 * BitmapDrawable. setBounds changes the drawable passed in.
	 */
	private static BitmapDrawable toBitmap(Context ctx, Drawable icon) {
		Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
		icon.draw(new Canvas(bitmap));
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}

	/** Placeholder icon: a disc of its own hue with the name's first letter. */
	private static BitmapDrawable letterIcon(Context ctx, String name, int index) {
		Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The hue steps 47 degrees per index and wraps at 360: index 1 is 47, index 8 is 16.
		paint.setColor(Color.HSVToColor(new float[] { (index * 47) % 360, 0.7f, 0.6f }));
		canvas.drawCircle(ICON_SIZE / 2f, ICON_SIZE / 2f, ICON_SIZE / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(ICON_SIZE / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The name must not be empty, as substring(0, 1) throws. The baseline at 0.68 of the
		// height (about 65 px) keeps the letter near the middle.
		canvas.drawText(name.substring(0, 1).toUpperCase(), ICON_SIZE / 2f, ICON_SIZE * 0.68f, paint);
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}

	/**
	 * The getters return the shared arrays themselves; callers must not change them.
	 */
	public String[] getAppNames() {
		return appNames;
	}

	public Entry[] getAppEntries() {
		return appEntries;
	}

	public String[] getToolItems() {
		return toolNames;
	}

	public Entry[] getToolValues() {
		return toolEntries;
	}

	public String[] getSettingItems() {
		return settingNames;
	}

	public Entry[] getSettingValues() {
		return settingEntries;
	}
}
