/*
 * Rebuilds the stored app list from every launchable activity the package manager reports, as a
 * WorkManager coroutine job. Each resolved activity becomes one App row with a random color, and
 * the database is cleared before the new rows are inserted.
 */
package jun.ace.piecontrol.workers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import appdata.App
import jun.ace.piecontrol.data.AppsDatabase
import kotlinx.coroutines.coroutineScope
import apps.AppUtils
import jun.ace.piecontrol.util.UniqueIdGenerator

class AppsDatabaseWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        // Any exception in scanning, clearing or inserting ends in the catch below, so the job
        // reports failure rather than crashing.
        try {
            val packageManager = applicationContext.packageManager
            val database = AppsDatabase.getInstance(applicationContext)
            val apps: MutableList<App> = ArrayList()
            AppUtils.getResolves(packageManager).forEach { resolveInfo ->
                val label = resolveInfo.activityInfo.loadLabel(packageManager).toString()
                // The icon reference is built from the package name and the activity's icon
                // resource id.
                val iconUri = AppUtils.iconName(resolveInfo.activityInfo.packageName, resolveInfo.iconResource)
                apps.add(App(
                    name = label,
                    pkName = resolveInfo.activityInfo.packageName,
                    launchName = resolveInfo.activityInfo.name,
                    imageUrl = iconUri,
                    type = App.TYPE_APPS,
                    color = UniqueIdGenerator.getRandomColor()
                ))
            }
            // Every table is wiped once the list is built, so each run replaces the whole app list
            // rather than merging with it.
            database.clearAllTables()
            // The list is fully built before the clear runs, so an error while reading activities
            // leaves the old data in place.
            database.getAppDao().insertAll(apps)
            Result.success()
        }catch (ex:Exception){
            Log.e("DatabaseWorker","Error app database",ex)
            // Failure rather than retry, so WorkManager does not rerun this job on its own.
            Result.failure()
        }

    }

}
