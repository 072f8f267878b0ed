/*
 * Implements PieSettingDao by hand. values and read map PieSettingItem to and from the
 * pieSettingItem columns. Writes go through DaoSupport with CONFLICT_REPLACE, and queries are Room
 * Flows that rerun whenever pieSettingItem changes.
 */
package dao;

import static dao.DaoSupport.i;
import static dao.DaoSupport.l;
import static dao.DaoSupport.s;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import jun.ace.piecontrol.data.PieSettingItem;
import kotlinx.coroutines.flow.Flow;

/** PieSettingDao over room-runtime, written by hand. */
public final class PieSettingDaoImpl implements PieSettingDao {
    private static final String[] TABLES = {"pieSettingItem"};
    private final RoomDatabase db;

    public PieSettingDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public long insert(PieSettingItem item) {
        // The single item goes through the batch path as a one-element list; the long is whatever
        // DaoSupport.insert returns for it.
        return DaoSupport.insert(db, "pieSettingItem", SQLiteDatabase.CONFLICT_REPLACE, Collections.singletonList(values(item)));
    }

    @Override
    public void insertAll(List<PieSettingItem> items) {
        List<ContentValues> rows = new ArrayList<>();
        for (PieSettingItem item : items) {
            rows.add(values(item));
        }
        // With CONFLICT_REPLACE, a row whose id is already stored is replaced instead of failing
        // the batch.
        DaoSupport.insert(db, "pieSettingItem", SQLiteDatabase.CONFLICT_REPLACE, rows);
    }

    @Override
    public Flow<List<PieSettingItem>> getItemsByType(int type) {
        return CoroutinesRoom.createFlow(db, false, TABLES, () -> DaoSupport.query(db, PieSettingDaoImpl::read,
                "SELECT * FROM pieSettingItem WHERE type = ?", type));
    }

    @Override
    public Flow<PieSettingItem> observe(long id) {
        // The lookup runs as a list query and takes the first row. When no row has the id, the
        // flow emits null; after a later insert of that id, it emits the item.
        return CoroutinesRoom.createFlow(db, false, TABLES, () -> {
            List<PieSettingItem> rows = DaoSupport.query(db, PieSettingDaoImpl::read,
                    "SELECT * FROM pieSettingItem WHERE id = ?", id);
            return rows.isEmpty() ? null : rows.get(0);
        });
    }

    private static ContentValues values(PieSettingItem p) {
        // Every column written here is read back by read under the same name, so a field added to
        // PieSettingItem needs both lists changed.
        ContentValues v = DaoSupport.withId(p.getItemId());
        v.put("name", p.getName());
        v.put("name2", p.getName2());
        v.put("name3", p.getName3());
        v.put("name4", p.getName4());
        v.put("name5", p.getName5());
        v.put("launchName1", p.getLaunchName1());
        v.put("launchName2", p.getLaunchName2());
        v.put("imageUrl", p.getImageUrl());
        v.put("imageUrl2", p.getImageUrl2());
        v.put("imageUrl3", p.getImageUrl3());
        v.put("imageUrl4", p.getImageUrl4());
        v.put("imageUrl5", p.getImageUrl5());
        v.put("type", p.getType());
        v.put("color", p.getColor());
        return v;
    }

    private static PieSettingItem read(Cursor c) {
        return new PieSettingItem(l(c, "id"), s(c, "name"), s(c, "name2"), s(c, "name3"), s(c, "name4"),
                s(c, "name5"), s(c, "launchName1"), s(c, "launchName2"), s(c, "imageUrl"), s(c, "imageUrl2"),
                s(c, "imageUrl3"), s(c, "imageUrl4"), s(c, "imageUrl5"), i(c, "type"), i(c, "color"));
    }
}
