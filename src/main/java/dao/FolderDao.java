/*
 * Room DAO for folder items: a batch insert and, for one folder id, its items in position order as
 * a Flow.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import jun.ace.piecontrol.data.FolderItem;

@Dao
public interface FolderDao {
    @Insert
    void insertAll(List<FolderItem> items);

    @Query("SELECT * FROM folderItem WHERE folderId = :folderId ORDER BY position")
    Flow<List<FolderItem>> itemsOf(long folderId);
}
