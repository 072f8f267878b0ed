/*
 * Creates and reads one pie's shortcut slots. onCreate builds the table and seeds ring 1 with the
 * first launcher activities the package manager returns, and the corner pie's ring 2 with three
 * tools; every other slot is an empty none entry. get and getAll map rows through read, which also
 * picks drawables for the tap and long-press actions.
 */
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

    /**
     * This column order is the index order read relies on: 0 is id, through 11 for theme.
     */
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
        // Any name other than SIDESC gets the corner layout.
        boolean side = "SIDESC".equals(table);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(launcher, 0);
        PackageManager pm = context.getPackageManager();
        int appSlots = side ? 5 : 3;
        for (int i = 0; i < appSlots; i++) {
            // When there are fewer launcher activities than slots, the remaining slots become
            // empty entries of type 0.
            if (i < apps.size()) {
                ResolveInfo app = apps.get(i);
                // Type 1 marks an app: the package name is stored as runKey and the activity class
                // name as runKey2.
                insert(db, 1, i, app.loadLabel(pm).toString(), 1,
                        app.activityInfo.packageName, app.activityInfo.name);
            } else {
                insert(db, 1, i, "none", 0, "none", "none");
            }
        }
        String[] tools = side ? new String[0] : new String[]{"dial", "notepad", "camera"};
        // For the edge pie tools is empty, so all 8 ring 2 slots are empty. For corners, slots 0
        // to 2 get the tools as type 2, with the name as both label and runKey, and slots 3 and 4
        // are empty.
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

    /**
     * The side argument is stored as actionType, which onCreate uses as the ring number 1 to 3;
     * sorting is the slot's index within its ring, from 0. The long-press fields and theme start
     * as none or 0.
     */
    private void insert(SQLiteDatabase db, int side, int sorting, String label, int type,
                        String runKey, String runKey2) {
        ContentValues values = new ContentValues();
        values.put("actionType", side);
        values.put("sorting", sorting);
        values.put("label", label);
        values.put("type", type);
        values.put("runKey", runKey);
        values.put("runKey2", runKey2);
        values.put("longLabel", "none");
        values.put("longType", 0);
        values.put("longRunKey", "none");
        values.put("longRunKey2", "none");
        values.put("theme", "none");
        db.insert(table, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ShortcutData get(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("select " + COLUMNS + " from " + table
                + " where id = ?", new String[]{String.valueOf(id)});
        try {
            // Returns null when no row has the id. The helper is closed in finally, so the next
            // call opens the database again.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
            close();
        }
    }

    public ArrayList<ShortcutData> getAll() {
        ArrayList<ShortcutData> list = new ArrayList<ShortcutData>();
        // Ordered by ring, then by slot within the ring, which is also the order the seeded rows
        // were inserted in.
        Cursor cursor = getReadableDatabase().rawQuery("select " + COLUMNS + " from " + table
                + " order by actionType, sorting", null);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
            close();
        }
        return list;
    }

    private ShortcutData read(Cursor cursor) {
        ShortcutData data = new ShortcutData();
        data.id = cursor.getInt(0);
        // Column and field names differ: actionType fills side, sorting fills group, runKey2 fills
        // runParam and longLabel fills longAction.
        data.side = cursor.getInt(1);
        data.group = cursor.getInt(2);
        data.label = cursor.getString(3);
        data.type = cursor.getInt(4);
        data.runKey = cursor.getString(5);
        data.runParam = cursor.getString(6);
        data.longAction = cursor.getString(7);
        data.longType = cursor.getInt(8);
        data.longRunKey = cursor.getString(9);
        data.longRunParam = cursor.getString(10);
        data.theme = cursor.getString(11);
        // An on and an off drawable are resolved for both the tap and the long press; only the
        // wifi and bluetooth tools get two different images.
        data.icon = iconFor(data.type, data.runKey, true);
        data.offIcon = iconFor(data.type, data.runKey, false);
        data.longIcon = iconFor(data.longType, data.longRunKey, true);
        data.longOffIcon = iconFor(data.longType, data.longRunKey, false);
        return data;
    }

    /**
     * The icons of the kinds that are not apps (apps get theirs when the item loads): a toggle
     * shows on or off, a tool, web address and folder each their own mark.
     */
    private Drawable iconFor(int type, String runKey, boolean on) {
        int id;
        // Example: type 2 with runKey wifi gives the toggle on or off image, type 2 camera gives
        // the tool image, and type 1 apps and type 0 empty slots give null.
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
