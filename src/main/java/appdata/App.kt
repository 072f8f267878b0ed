package appdata

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One launcher activity (table apps): pkName is its package, launchName its activity class. */
@Entity(tableName = "apps")
data class App(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val pkName: String,
    val launchName: String,
    val imageUrl: String,
    val type: Int,
    val color: Int,
) {
    /**
     * TYPE_APPS is the type stored for rows made from launcher activities, matching PieItem's app
     * type.
     */
    companion object {
        /** The item type of an app (PieItem.type 1). */
        const val TYPE_APPS = 1
    }
}
