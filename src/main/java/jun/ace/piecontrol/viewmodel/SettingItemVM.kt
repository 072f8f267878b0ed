/*
 * Exposes the installed apps as LiveData for the app picker screen.
 */
package jun.ace.piecontrol.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import appdata.App
import jun.ace.piecontrol.data.AppsDatabase

/** The installed apps for the app picker. */
class SettingItemVM(application: Application) : AndroidViewModel(application) {
    /**
     * Fetched once when the view model is built; observers get each list the DAO publishes.
     */
    val apps: LiveData<List<App>> = AppsDatabase.getInstance(application).getAppDao().getAll()
}
