/*
 * Room DAO for pie settings: single and batch inserts that replace a row with the same key, plus
 * the items of one type and one item by id, each observed as a Flow.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import java.util.List;
import jun.ace.piecontrol.data.PieSettingItem;
import kotlinx.coroutines.flow.Flow;

@Dao
public interface PieSettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PieSettingItem item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PieSettingItem> items);

    @Query("SELECT * FROM pieSettingItem WHERE type = :type")
    Flow<List<PieSettingItem>> getItemsByType(int type);

    @Query("SELECT * FROM pieSettingItem WHERE id = :id")
    Flow<PieSettingItem> observe(long id);
}
