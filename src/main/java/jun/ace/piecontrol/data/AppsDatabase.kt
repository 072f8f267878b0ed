/*
 * Keeps one process-wide Room database of App rows, reached through getAppDao. getInstance builds
 * it lazily with double-checked locking on the @Volatile INSTANCE, so concurrent callers share a
 * single build. Because the database lives only in memory, its rows last as long as the process.
 */
package jun.ace.piecontrol.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import appdata.App
import dao.AppsDao

@Database(entities = [App::class], version = 1)
abstract class AppsDatabase : RoomDatabase() {

     abstract  fun getAppDao(): AppsDao

     companion object {
         @Volatile
         private var INSTANCE: AppsDatabase? = null

         @JvmStatic
         fun getInstance(context: Context): AppsDatabase {
             return INSTANCE ?: synchronized(this) {
                 // another thread may have built it while we waited for the lock
                 INSTANCE?.let { return it }
                 val builder = Room.inMemoryDatabaseBuilder(
                     context,
                     AppsDatabase::class.java
                 )
                 // The callback is added before build() because Room only applies callbacks set on
                 // the builder.
                 builder.addCallback(AppsDatabaseCallback(context))
                 INSTANCE = builder
                     .build()
                 return INSTANCE!!
             }
         }
     }

}
