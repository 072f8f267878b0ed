/*
 * Room DAO for pie items: batch insert, the items of one area and level in position order, all
 * items, and an update by primary key that returns the changed row count.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import java.util.List;
import jun.ace.piecontrol.data.PieItem;
import kotlinx.coroutines.flow.Flow;

@Dao
public interface PieItemDao {
    @Insert
    void insertAll(List<PieItem> items);

    @Query("SELECT * FROM pieItem WHERE area = :area AND level = :level ORDER BY position")
    Flow<List<PieItem>> itemsAt(int area, int level);

    @Query("SELECT * FROM pieItem")
    Flow<List<PieItem>> getAll();

    @Update
    int update(PieItem item);
}
