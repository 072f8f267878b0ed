package jun.ace.piecontrol.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One entry of a folder (table folderItem); folderId is the folder's pieSettingItem id. */
@Entity(tableName = "folderItem")
data class FolderItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val folderId: Long,
    val position: Int,
    var name: String = "",
    var launchName1: String = "",
    var launchName2: String = "",
    var imageUrl: String = "",
    var type: Int = -1,
    var color: Int = -1,
    var color2: Int = -1,
)
