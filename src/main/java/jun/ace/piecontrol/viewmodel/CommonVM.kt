/*
 * Shared ViewModel that reads and writes preference values and stored items through
 * CommonRepository, and opens a billing connection when it is built. Repository flows are exposed
 * as LiveData. getData, saveData and saveTool handle one-off reads, background writes and
 * tool-slot updates. This ViewModel itself is passed to both billing listeners.
 */
package jun.ace.piecontrol.viewmodel

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import android.graphics.drawable.Drawable
import jun.ace.piecontrol.util.UniqueIdGenerator
import javax.inject.Inject
import jun.ace.piecontrol.data.Keys
import jun.ace.piecontrol.util.IoRunner
import jun.ace.piecontrol.data.ToolItem
import jun.ace.piecontrol.dialog.AppPickerArgs
import jun.ace.piecontrol.billing.BillingClientWrapper
import jun.ace.piecontrol.billing.BillingSetupListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import jun.ace.piecontrol.data.CommonRepository
import jun.ace.piecontrol.billing.BillingListener

@HiltViewModel
class CommonVM @Inject constructor(
    @ApplicationContext val context: Context,
    val commonRepo: CommonRepository
): ViewModel() {
    /**
     * Blocks the constructing thread until the stored value is read, with true passed as the
     * fallback. The setter only changes this in-memory copy and writes nothing back to the
     * repository.
     */
    var isGuide: Boolean = runBlocking(Dispatchers.IO) {
        commonRepo.getValue(Keys.IS_GUIDE, true)
    }
        get() = field
        set(value) { field = value }

    /**
     * Lazy, so the DAO query is only turned into LiveData on first access, while badgeCount below
     * is built eagerly.
     */
    val products by lazy { commonRepo.dao.getAll().asLiveData() }

    val guideSettings by lazy { commonRepo.observe(Keys.GUIDE_SETTINGS).asLiveData() }

    val badgeCount: LiveData<Int?> = commonRepo.observe(Keys.BADGE_COUNT).asLiveData()

    lateinit var billing: BillingClientWrapper

    init {
        // billing must be assigned before startConnection is called on its client. This means the
        // lateinit property is always set once construction finishes.
        billing = BillingClientWrapper(context, BillingListener(this))
        val setupListener = BillingSetupListener(this)
        billing.getClient().startConnection(setupListener)
    }

    /**
     * Takes only the first value the flow emits and returns defaultValue when that value is null.
     */
    suspend fun <T> getData(key: Preferences.Key<T>, defaultValue: T): T =
        IoRunner.withIo { commonRepo.observe(key).first() ?: defaultValue }

    fun <T> saveData(key: Preferences.Key<T>, value: T) =
        IoRunner.launchIo(this) { commonRepo.save(key, value) }

    /** Puts the picked tool into the slot the picker was opened for: mode 1 the tap set, mode 2 the long-press set. */
    suspend fun saveTool(args: AppPickerArgs, item: ToolItem, icon: Drawable) {
        val slot = args.baseItem.copy()
        // A mode other than 1 or 2 matches no branch, so an unchanged copy is still written back.
        when (args.mode) {
            1 -> slot.apply {
                name = item.label
                launchName1 = item.key
                launchName2 = ""
                imageUrl = ""
                type = 2
                color = UniqueIdGenerator.generate()
            }
            2 -> slot.apply {
                nameLong = item.label
                launchNameLong1 = item.key
                launchNameLong2 = ""
                imageUrlLong = ""
                typeLong = 2
                colorLong = UniqueIdGenerator.generate()
            }
        }
        IoRunner.withIo { commonRepo.updateItem(slot) }
    }
}
