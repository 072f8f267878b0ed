package v8

import dao.FolderDao
import dao.PieSettingDao
import jun.ace.piecontrol.data.PieSettingItem
import kotlinx.coroutines.flow.Flow

/** Web and folder settings (pieSettingItem) and the folders' entries. */
class SettingItemRepository(private val settingDao: PieSettingDao, val dao: FolderDao) {
    fun observe(id: Long): Flow<PieSettingItem> = settingDao.observe(id)

    fun save(item: PieSettingItem) {
        settingDao.insert(item)
    }
}
