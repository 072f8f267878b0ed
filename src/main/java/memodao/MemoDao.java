/*
 * The Room DAO for notiMemo: inserts that replace conflicting rows, and a LiveData of every memo,
 * newest time first.
 */
package memodao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import java.util.List;
import jun.ace.piecontrol.notimemo.MemoEntry;

@Dao
public interface MemoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MemoEntry> memos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MemoEntry memo);

    @Query("SELECT * FROM notiMemo ORDER BY time DESC")
    LiveData<List<MemoEntry>> loadAll();
}
