/*
 * SQLite helper for the memo table. Each method opens the database, runs one query, insert or
 * delete, and closes it again, so no connection stays open between calls. Reads return only id,
 * content and colour; the time column is written but never read here.
 */
package jun.ace.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The NOTEPAD store: database file "NOTEPAD", table NOTEPAD(id, content, time, color, reserved1,
 * reserved2). The memo screens write it; the migration worker reads it (columns 0..5, time as text
 * of epoch millis, newest id first).
 */
public class MemoStore extends SQLiteOpenHelper {
    public static final String NAME = "NOTEPAD";

    public MemoStore(Context context) {
        this(context, NAME, 1);
    }

    public MemoStore(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The reserved columns default to 0, and autoincrement ids are never reused after a
        // delete.
        db.execSQL("create table NOTEPAD (id integer primary key autoincrement, content text, "
                + "time text, color integer, reserved1 integer default 0, reserved2 integer default 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All memos, newest first. */
    public ArrayList<MemoItem> getAllMemos() {
        ArrayList<MemoItem> memos = new ArrayList<MemoItem>();
        SQLiteDatabase db = getReadableDatabase();
        // Autoincrement ids only grow, so descending id order lists the newest memo first.
        Cursor cursor = db.rawQuery("select id, content, color from NOTEPAD order by id desc;", null);
        try {
            while (cursor.moveToNext()) {
                MemoItem mi = new MemoItem();
                mi.id = cursor.getInt(0);
                mi.text = cursor.getString(1);
                mi.color = cursor.getInt(2);
                memos.add(mi);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return memos;
    }

    public void addMemo(MemoItem mi) {
        ContentValues values = new ContentValues();
        // mi.id is ignored; the database assigns the id and it is not written back into mi.
        values.put("content", mi.text);
        // The time is stored as text holding epoch milliseconds, for example "1700000000000".
        values.put("time", String.valueOf(System.currentTimeMillis()));
        values.put("color", mi.color);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(NAME, null, values);
        db.close();
    }

    public void deleteMemo(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is passed as a bound argument; an id with no row deletes nothing.
        db.delete(NAME, "id = ?", new String[] { String.valueOf(id) });
        db.close();
    }
}
