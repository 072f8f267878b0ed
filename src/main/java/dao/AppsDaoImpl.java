/*
 * Implements AppsDao by hand. insertAll turns each App into one ContentValues row and hands the
 * batch to DaoSupport. getAll wraps a DaoSupport query in LiveData that Room's invalidation
 * tracker reruns whenever the apps table changes.
 */
package dao;

import static dao.DaoSupport.i;
import static dao.DaoSupport.l;
import static dao.DaoSupport.s;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import appdata.App;
import java.util.ArrayList;
import java.util.List;

/** AppsDao over room-runtime, written by hand. */
public final class AppsDaoImpl implements AppsDao {
    private final RoomDatabase db;

    public AppsDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insertAll(List<App> apps) {
        // Rows are built first and inserted in one call; CONFLICT_ABORT is passed, so a clashing
        // key aborts the insert rather than replacing a row.
        List<ContentValues> rows = new ArrayList<>();
        for (App a : apps) {
            ContentValues v = DaoSupport.withId(a.getId());
            v.put("name", a.getName());
            v.put("pkName", a.getPkName());
            v.put("launchName", a.getLaunchName());
            v.put("imageUrl", a.getImageUrl());
            v.put("type", a.getType());
            v.put("color", a.getColor());
            rows.add(v);
        }
        DaoSupport.insert(db, "apps", SQLiteDatabase.CONFLICT_ABORT, rows);
    }

    @Override
    public LiveData<List<App>> getAll() {
        // The column names read here must match those written in insertAll; false means the query
        // is not run inside a transaction.
        return db.getInvalidationTracker().createLiveData(new String[] {"apps"}, false,
                () -> DaoSupport.query(db, c -> new App(l(c, "id"), s(c, "name"), s(c, "pkName"),
                        s(c, "launchName"), s(c, "imageUrl"), i(c, "type"), i(c, "color")),
                        "SELECT * FROM apps ORDER BY name"));
    }
}
