/*
 * Room DAO for the apps table: a batch insert and a name-ordered list observed as LiveData.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import appdata.App;
import java.util.List;

@Dao
public interface AppsDao {
    @Insert
    void insertAll(List<App> apps);

    @Query("SELECT * FROM apps ORDER BY name")
    LiveData<List<App>> getAll();
}
