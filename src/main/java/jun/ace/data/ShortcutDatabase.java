package jun.ace.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import jun.ace.piecontrol.R;
import jun.ace.piecontrol.ShortcutData;

/**
 * A shortcut store, "SIDESC" (edge pie) or "CORNERSC" (corner pie): one database of that name
 * with one table of that name, one row per pie slot. A new store gets the default slots: for the
 * edges 5 apps on ring 1, 8 empty slots on ring 2 and 12 on ring 3; for the corners 3 apps on
 * ring 1, dial, notepad, camera and 2 empty slots on ring 2, 7 empty slots on ring 3.
 */
public class ShortcutDatabase extends SQLiteOpenHelper {

    private static final String COLUMNS = "id, actionType, sorting, label, type, runKey, runKey2,"
            + " longLabel, longType, longRunKey, longRunKey2, theme";
    private final Context context;
    private final String table;

    public ShortcutDatabase(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
        this.table = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + table + " (id integer primary key autoincrement,"
                + " actionType integer, sorting integer, label text, type integer, runKey text,"
                + " runKey2 text, longLabel text, longType integer, longRunKey text,"
                + " longRunKey2 text, theme text);");
        boolean side = "SIDESC".equals(table);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(launcher, 0);
        PackageManager pm = context.getPackageManager();
        int appSlots = side ? 5 : 3;
        for (int i = 0; i < appSlots; i++) {
            if (i < apps.size()) {
                ResolveInfo app = apps.get(i);
                insert(db, 1, i, app.loadLabel(pm).toString(), 1,
                        app.activityInfo.packageName, app.activityInfo.name);
            } else {
                insert(db, 1, i, "none", 0, "none", "none");
            }
        }
        String[] tools = side ? new String[0] : new String[]{"dial", "notepad", "camera"};
        for (int i = 0; i < (side ? 8 : 5); i++) {
            if (i < tools.length)
                insert(db, 2, i, tools[i], 2, tools[i], "none");
            else
                insert(db, 2, i, "none", 0, "none", "none");
        }
        for (int i = 0; i < (side ? 12 : 7); i++) {
            insert(db, 3, i, "none", 0, "none", "none");
        }
    }

    private void insert(SQLiteDatabase db, int side, int sorting, String label, int type,
                        String runKey, String runKey2) {
        ContentValues v = new ContentValues();
        v.put("actionType", side);
        v.put("sorting", sorting);
        v.put("label", label);
        v.put("type", type);
        v.put("runKey", runKey);
        v.put("runKey2", runKey2);
        v.put("longLabel", "none");
        v.put("longType", 0);
        v.put("longRunKey", "none");
        v.put("longRunKey2", "none");
        v.put("theme", "none");
        db.insert(table, null, v);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ShortcutData get(int id) {
        Cursor c = getReadableDatabase().rawQuery("select " + COLUMNS + " from " + table
                + " where id = ?", new String[]{String.valueOf(id)});
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
            close();
        }
    }

    public ArrayList<ShortcutData> getAll() {
        ArrayList<ShortcutData> list = new ArrayList<ShortcutData>();
        Cursor c = getReadableDatabase().rawQuery("select " + COLUMNS + " from " + table
                + " order by actionType, sorting", null);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
            close();
        }
        return list;
    }

    private ShortcutData read(Cursor c) {
        ShortcutData d = new ShortcutData();
        d.id = c.getInt(0);
        d.side = c.getInt(1);
        d.group = c.getInt(2);
        d.label = c.getString(3);
        d.type = c.getInt(4);
        d.runKey = c.getString(5);
        d.runParam = c.getString(6);
        d.longAction = c.getString(7);
        d.longType = c.getInt(8);
        d.longRunKey = c.getString(9);
        d.longRunParam = c.getString(10);
        d.theme = c.getString(11);
        d.icon = iconFor(d.type, d.runKey, true);
        d.offIcon = iconFor(d.type, d.runKey, false);
        d.longIcon = iconFor(d.longType, d.longRunKey, true);
        d.longOffIcon = iconFor(d.longType, d.longRunKey, false);
        return d;
    }

    /**
     * The icons of the kinds that are not apps (apps get theirs when the item loads): a toggle
     * shows on or off, a tool, web address and folder each their own mark.
     */
    private Drawable iconFor(int type, String runKey, boolean on) {
        int id;
        if (type == 2 && ("wifi".equals(runKey) || "bluetooth".equals(runKey))) {
            id = on ? R.drawable.oldpie_ic_toggle_on : R.drawable.oldpie_ic_toggle_off;
        } else if (type == 2) {
            id = R.drawable.oldpie_ic_tool;
        } else if (type == 3) {
            id = R.drawable.oldpie_ic_web;
        } else if (type == 4) {
            id = R.drawable.oldpie_ic_folder;
        } else {
            return null;
        }
        return context.getResources().getDrawable(id);
    }
}
