/*
 * Keeps one on-disk Room database file named app_data that holds PieItem, MemoEntry, FolderItem,
 * PieSettingItem and SearchHistory rows behind five DAO getters that Room implements. getInstance
 * creates it lazily with the same double-checked locking as AppsDatabase, so every caller shares
 * one connection.
 */
package jun.ace.piecontrol.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.FolderDao
import dao.PieItemDao
import dao.PieSettingDao
import memodao.MemoDao
import searchdao.SearchHistoryDao
import jun.ace.piecontrol.notimemo.MemoEntry

@Database(entities = [PieItem::class, MemoEntry::class, FolderItem::class,PieSettingItem::class, SearchHistory::class],version = 1)
abstract class PieDatabase : RoomDatabase() {

    abstract fun getFolderDao(): FolderDao
    abstract fun getPieItemDao(): PieItemDao
    abstract fun getPieSettingDao(): PieSettingDao
    abstract fun getMemoDao(): MemoDao
    abstract fun getSearchHistoryDao(): SearchHistoryDao


    companion object {
        @Volatile
        private var INSTANCE: PieDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): PieDatabase {
            // The fast path reads the volatile field without locking, so only the first callers
            // wait on the lock.
            return INSTANCE ?: synchronized(this) {
                // another thread may have built it while we waited for the lock
                INSTANCE?.let { return it }
                val builder = Room.databaseBuilder(
                    context,
                    PieDatabase::class.java, "app_data"
                )
                builder.addCallback(PieDatabaseCallback(context))
                // With version 1 and no migrations declared, a later version bump makes Room drop
                // and recreate every table, erasing stored data, instead of failing to open.
                builder.fallbackToDestructiveMigration()
                INSTANCE = builder.build()



                // The !! cannot fail, because INSTANCE was assigned just above while still holding
                // the lock.
                return INSTANCE!!
            }
        }
    }

}
