/*
 * Implements MemoDao with room-runtime calls. Each insert maps an entry to contents and time
 * values and writes them through DaoSupport with replace-on-conflict. insert reuses insertAll with
 * a one-item list.
 */
package memodao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import dao.DaoSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import jun.ace.piecontrol.notimemo.MemoEntry;

/** MemoDao over room-runtime, written by hand. */
public final class NotiMemoDaoImpl implements MemoDao {
    private final RoomDatabase db;

    public NotiMemoDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insertAll(List<MemoEntry> memos) {
        List<ContentValues> rows = new ArrayList<>();
        for (MemoEntry m : memos) {
            ContentValues v = new ContentValues();
            v.put("contents", m.getContent());
            v.put("time", m.getCreatedAt());
            rows.add(v);
        }
        DaoSupport.insert(db, "notiMemo", SQLiteDatabase.CONFLICT_REPLACE, rows);
    }

    @Override
    public void insert(MemoEntry memo) {
        insertAll(Collections.singletonList(memo));
    }

    @Override
    public LiveData<List<MemoEntry>> loadAll() {
        // The invalidation tracker reruns the query each time notiMemo changes, outside a
        // transaction (false), and reads each row's contents and time into a new MemoEntry.
        return db.getInvalidationTracker().createLiveData(new String[] {"notiMemo"}, false,
                () -> DaoSupport.query(db, c -> new MemoEntry(DaoSupport.s(c, "contents"), DaoSupport.l(c, "time")),
                        "SELECT * FROM notiMemo ORDER BY time DESC"));
    }
}
