package jun.ace.piecontrol.data

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import jun.ace.piecontrol.workers.AppsDatabaseWorker

/** Fills the in-memory apps table each time it is created (once per process). */
class AppsDatabaseCallback(private val context: Context) : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        // Plain enqueue, not unique: each creation queues its own fill, and the table stays empty
        // until it runs.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<AppsDatabaseWorker>().build())
    }
}
