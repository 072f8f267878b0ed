package jun.ace.piecontrol.data

import dao.FolderDao
import dao.PieSettingDao
import kotlinx.coroutines.flow.Flow

/** Web and folder settings (pieSettingItem) and the folders' entries. */
class SettingItemRepository(private val settingDao: PieSettingDao, val dao: FolderDao) {
    /**
     * A Room Flow emits again on every change to the table it reads.
     */
    fun observe(id: Long): Flow<PieSettingItem> = settingDao.observe(id)

    fun save(item: PieSettingItem) {
        settingDao.insert(item)
    }
}
