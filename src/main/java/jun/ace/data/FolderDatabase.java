package jun.ace.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jun.ace.piecontrolpro.AppConstants;

/**
 * The folder store ("FOLDERS"): table FOLDERINFO lists the folders (column 11 the label, column
 * 12 the folder key, which is also the name of the folder's own table); each folder table holds
 * its items (num, type, label, runKey, runKey2), typed as pie items are. Labels keep quote
 * characters as the spaced tokens the other stores use.
 */
public class FolderDatabase extends SQLiteOpenHelper {

    /**
     * One folder entry. Its type uses the pie item kinds, and runKey2 is returned as stored.
     */
    public static class Item {
        public int num, type;
        public String label, runKey, runKey2;
    }

    public FolderDatabase(Context context) {
        super(context, "FOLDERS", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // columns 1 to 10 are the folder's display options, which no screen here sets
        db.execSQL("create table FOLDERINFO (id integer primary key autoincrement, opt1 integer,"
                + " opt2 integer, opt3 integer, opt4 integer, opt5 integer, opt6 integer,"
                + " opt7 integer, opt8 integer, opt9 integer, opt10 integer, label text, runKey text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    /**
     * The items of the folder whose key is given, in their order; none for a key that is not a
     * folder.
     */
    public ArrayList<Item> items(String folderKey) {
        ArrayList<Item> items = new ArrayList<Item>();
        SQLiteDatabase db = getReadableDatabase();
        // A table name can't be a bound parameter, so the key is first looked up in FOLDERINFO.
        // Only a listed key reaches the query below.
        Cursor folder = db.rawQuery("select runKey from FOLDERINFO where runKey = ?", new String[]{folderKey});
        boolean known = folder.moveToFirst();
        folder.close();
        if (known) {
            Cursor cursor = db.rawQuery("select num, type, label, runKey, runKey2 from \"" + folderKey + "\" order by num", null);
            while (cursor.moveToNext()) {
                Item item = new Item();
                item.num = cursor.getInt(0);
                item.type = cursor.getInt(1);
                item.label = unescape(cursor.getString(2));
                item.runKey = unescape(cursor.getString(3));
                item.runKey2 = cursor.getString(4);
                items.add(item);
            }
            cursor.close();
        }
        // This closes the helper after every read; the next call opens it again.
        close();
        return items;
    }

    /**
     * Turns the stored tokens back into ', " and ;. A null value stays null.
     */
    private static String unescape(String text) {
        return text == null ? null : text.replace(AppConstants.QUOTE_TOKEN, "'")
                .replace(AppConstants.DQUOTE_TOKEN, "\"").replace(AppConstants.SEMICOLON_TOKEN, ";");
    }
}
