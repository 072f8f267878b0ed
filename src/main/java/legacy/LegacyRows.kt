package legacy

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** A folder of the old FOLDERS store: its label and its table name. */
class FolderInfoRow {
    var label: String = ""
    /**
     * Holds the folder's table name.
     */
    var runKey: String = ""
}

/** A memo of the old NOTEPAD store. */
class MemoRow {
    var content: String = ""
    var createdAt: Long = 0
}

/** Oldest memo first. */
class MemoComparator : Comparator<MemoRow> {
    /**
     * Equal times compare as equal.
     */
    override fun compare(a: MemoRow, b: MemoRow): Int = a.createdAt.compareTo(b.createdAt)
}

/** A web shortcut of the old WEBS store. */
class WebRow {
    var label: String = ""
    var address: String = ""
}

/** The old WEBS store: table WEBS(id, label, address). */
class WebDbHelper(context: Context, name: String, version: Int) : SQLiteOpenHelper(context, name, null, version) {
    override fun onCreate(db: SQLiteDatabase) {
        // id is filled in by the table; label and address may be null.
        db.execSQL("create table WEBS (id integer primary key autoincrement, label text, address text);")
    }

    /**
     * Upgrades do nothing, so a higher version keeps the table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
