/*
 * Implements PieItemDao by hand. values and read are mirror mappings between PieItem and the
 * pieItem columns, and every method shares them, so inserts, updates and queries agree on column
 * names. Writes go through DaoSupport, and each query is wrapped in a Room Flow keyed on TABLES,
 * so any change to pieItem makes the open flows query again and emit fresh lists.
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
import java.util.List;
import jun.ace.piecontrol.data.PieItem;
import kotlinx.coroutines.flow.Flow;

/** PieItemDao over room-runtime, written by hand. */
public final class PieItemDaoImpl implements PieItemDao {
    /**
     * The tables whose invalidation reruns the flows; sharing one array keeps itemsAt and getAll
     * watching the same table.
     */
    private static final String[] TABLES = {"pieItem"};
    private final RoomDatabase db;

    public PieItemDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insertAll(List<PieItem> items) {
        List<ContentValues> rows = new ArrayList<>();
        for (PieItem item : items) {
            rows.add(values(item));
        }
        DaoSupport.insert(db, "pieItem", SQLiteDatabase.CONFLICT_ABORT, rows);
    }

    @Override
    public Flow<List<PieItem>> itemsAt(int area, int level) {
        return CoroutinesRoom.createFlow(db, false, TABLES, () -> DaoSupport.query(db, PieItemDaoImpl::read,
                "SELECT * FROM pieItem WHERE area = ? AND level = ? ORDER BY position", area, level));
    }

    @Override
    public Flow<List<PieItem>> getAll() {
        // No filter and no ORDER BY, so rows come in whatever order SQLite returns them.
        return CoroutinesRoom.createFlow(db, false, TABLES, () -> DaoSupport.query(db, PieItemDaoImpl::read,
                "SELECT * FROM pieItem"));
    }

    @Override
    public int update(PieItem item) {
        // The whole row is rewritten from values(item) and matched on the item's id; the int is
        // passed back as DaoSupport.update returns it.
        return DaoSupport.update(db, "pieItem", values(item), item.getItemId());
    }

    /**
     * The plain fields and their ...Long counterparts (a second name, launch names, images, type
     * and colours) map one to one onto columns of the same names, after the id goes through
     * DaoSupport.withId.
     */
    private static ContentValues values(PieItem p) {
        ContentValues v = DaoSupport.withId(p.getItemId());
        v.put("area", p.getArea());
        v.put("level", p.getLevel());
        v.put("position", p.getPosition());
        v.put("name", p.getName());
        v.put("launchName1", p.getLaunchName1());
        v.put("launchName2", p.getLaunchName2());
        v.put("imageUrl", p.getImageUrl());
        v.put("imageUrl2", p.getImageUrl2());
        v.put("imageUrl3", p.getImageUrl3());
        v.put("imageUrl4", p.getImageUrl4());
        v.put("type", p.getType());
        v.put("color", p.getColor());
        v.put("color2", p.getColor2());
        v.put("nameLong", p.getNameLong());
        v.put("launchNameLong1", p.getLaunchNameLong1());
        v.put("launchNameLong2", p.getLaunchNameLong2());
        v.put("imageUrlLong", p.getImageUrlLong());
        v.put("imageUrlLong2", p.getImageUrlLong2());
        v.put("imageUrlLong3", p.getImageUrlLong3());
        v.put("imageUrlLong4", p.getImageUrlLong4());
        v.put("typeLong", p.getTypeLong());
        v.put("colorLong", p.getColorLong());
        v.put("colorLong2", p.getColorLong2());
        return v;
    }

    /**
     * Argument order must follow the PieItem constructor exactly: neighbouring parameters share
     * types, so a swap would still compile.
     */
    private static PieItem read(Cursor c) {
        return new PieItem(l(c, "id"), i(c, "area"), i(c, "level"), i(c, "position"), s(c, "name"),
                s(c, "launchName1"), s(c, "launchName2"), s(c, "imageUrl"), s(c, "imageUrl2"),
                s(c, "imageUrl3"), s(c, "imageUrl4"), i(c, "type"), i(c, "color"), i(c, "color2"),
                s(c, "nameLong"), s(c, "launchNameLong1"), s(c, "launchNameLong2"), s(c, "imageUrlLong"),
                s(c, "imageUrlLong2"), s(c, "imageUrlLong3"), s(c, "imageUrlLong4"), i(c, "typeLong"),
                i(c, "colorLong"), i(c, "colorLong2"));
    }
}
