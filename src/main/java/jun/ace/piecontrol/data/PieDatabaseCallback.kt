package jun.ace.piecontrol.data

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import jun.ace.piecontrol.workers.DatabaseWorker

/** When the app_data database file is first created, moves the old stores into it. */
class PieDatabaseCallback(private val context: Context) : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        // Unique name with KEEP: while a move is queued or running, a second onCreate does not
        // start another.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "DatabaseWorker", ExistingWorkPolicy.KEEP, OneTimeWorkRequestBuilder<DatabaseWorker>().build()
        )
    }
}
