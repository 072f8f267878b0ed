/*
 * Rebuilds a folder's stored setting item from its member list. The folderId from saved state
 * selects which setting item and folder items are observed. updateFolderInfo then recomputes the
 * icon, colour and launch list and saves the item.
 */
package jun.ace.piecontrol.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import jun.ace.piecontrol.util.IconLoader
import jun.ace.piecontrol.util.IconSaver
import jun.ace.piecontrol.util.IoRunner
import jun.ace.piecontrol.util.UniqueIdGenerator
import jun.ace.piecontrol.data.PieSettingItem
import jun.ace.piecontrol.data.CommonRepository
import jun.ace.piecontrol.data.FolderItem
import jun.ace.piecontrol.data.SettingItemRepository

class FolderVM(
    val context: Context,
    val commonRepo: CommonRepository,
    val settingItemRepo: SettingItemRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val folderId: Long = savedStateHandle["folderId"] ?: 0L
    val settingItem: LiveData<PieSettingItem> = settingItemRepo.observe(folderId).asLiveData()
    val folderItems: LiveData<List<FolderItem>> = settingItemRepo.dao.itemsOf(folderId).asLiveData()

    /**
     * updateFolderInfo reads this list, and nothing in this class fills it, so callers must set it
     * first.
     */
    var items: MutableList<FolderItem> = mutableListOf()

    suspend fun updateFolderInfo(): Unit? = IoRunner.runBackground {
        // value stays null until the LiveData has been observed and has emitted; in that case the
        // update is skipped and null is returned.
        settingItem.value?.apply {
            applyItems(items)
            val bitmap = IconLoader.loadFolderIconImage(context, name2, name3, name4, name5, imageUrl2, imageUrl3, imageUrl4, imageUrl5)
            // The old icon file is deleted first because the new one is saved under the same
            // getTitle() name.
            IoRunner.withIo { context.deleteFile(getTitle()) }
            color = UniqueIdGenerator.generate()
            imageUrl = IconSaver.save(context, bitmap, getTitle())
            // Uses joinToString's default separator, so launchName2 values "a" and "b" give "a,
            // b".
            launchName1 = items.joinToString { item -> item.launchName2 }
            IoRunner.withIo { settingItemRepo.save(this@apply) }
        } ?: return@runBackground null
        Unit
    }

}
