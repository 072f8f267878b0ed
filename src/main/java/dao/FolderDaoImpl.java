/*
 * Implements FolderDao by hand over the same DaoSupport helpers as the other DAOs. insertAll maps
 * each FolderItem field to its column and inserts the batch. itemsOf builds a Room Flow that
 * reruns the folderId query whenever the folderItem table is invalidated.
 */
package dao;

import static dao.DaoSupport.i;
import static dao.DaoSupport.l;
import static dao.DaoSupport.s;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import jun.ace.piecontrol.data.FolderItem;

/** FolderDao over room-runtime, written by hand. */
public final class FolderDaoImpl implements FolderDao {
    private final RoomDatabase db;

    public FolderDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insertAll(List<FolderItem> items) {
        List<ContentValues> rows = new ArrayList<>();
        for (FolderItem f : items) {
            // The column names here are the ones itemsOf reads back, so a field added to
            // FolderItem needs both places changed.
            ContentValues v = DaoSupport.withId(f.getId());
            v.put("folderId", f.getFolderId());
            v.put("position", f.getPosition());
            v.put("name", f.getName());
            v.put("launchName1", f.getLaunchName1());
            v.put("launchName2", f.getLaunchName2());
            v.put("imageUrl", f.getImageUrl());
            v.put("type", f.getType());
            v.put("color", f.getColor());
            v.put("color2", f.getColor2());
            rows.add(v);
        }
        DaoSupport.insert(db, "folderItem", SQLiteDatabase.CONFLICT_ABORT, rows);
    }

    @Override
    public Flow<List<FolderItem>> itemsOf(long folderId) {
        // The folderId is a bound argument for the ? rather than part of the SQL text; any write
        // to folderItem, even to another folder, reruns this query and emits the list again.
        return CoroutinesRoom.createFlow(db, false, new String[] {"folderItem"}, () -> DaoSupport.query(db,
                c -> new FolderItem(l(c, "id"), l(c, "folderId"), i(c, "position"), s(c, "name"),
                        s(c, "launchName1"), s(c, "launchName2"), s(c, "imageUrl"), i(c, "type"),
                        i(c, "color"), i(c, "color2")),
                "SELECT * FROM folderItem WHERE folderId = ? ORDER BY position", folderId));
    }
}
