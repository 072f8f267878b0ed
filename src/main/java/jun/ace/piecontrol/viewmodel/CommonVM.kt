package jun.ace.piecontrol.viewmodel

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import d9.BillingClientWrapper
import d9.IoRunner
import e9.BillingSetupListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import v8.CommonRepository
import v8.Keys
import z3.BillingListener

class CommonVM(
    val context: Context,
    val commonRepo: CommonRepository
): ViewModel() {
    /**
     * Read synchronously on the IO dispatcher during construction, so the calling thread blocks
     * until the stored value arrives; it defaults to true when nothing is stored.
     */
    var isGuide: Boolean = runBlocking(Dispatchers.IO) {
        commonRepo.getValue(Keys.IS_GUIDE, true)
    }
        get() = field
        set(value) { field = value }

    val products by lazy { commonRepo.dao.getAll().asLiveData() }

    val guideSettings by lazy { commonRepo.observe(Keys.GUIDE_SETTINGS).asLiveData() }

    val badgeCount: LiveData<Int> = commonRepo.observe(Keys.BADGE_COUNT).asLiveData()

    lateinit var billing: BillingClientWrapper

    init {
        // The billing client is created and starts connecting as soon as the view model exists,
        // and both listeners receive this view model.
        billing = BillingClientWrapper(context, BillingListener(this))
        val setupListener = BillingSetupListener(this)
        billing.getClient().startConnection(setupListener)
    }

    /**
     * Falls back to defaultValue when the stored flow's first emission is null.
     */
    suspend fun <T> getData(key: Preferences.Key<T>, defaultValue: T): T? =
        IoRunner.runIo { commonRepo.observe(key).first() ?: defaultValue }

    fun <T> saveData(key: Preferences.Key<T>, value: T) =
        IoRunner.launch(this) { commonRepo.save(key, value) }
}
