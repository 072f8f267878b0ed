package jun.ace.piecontrol.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A searched keyword (table searchHistory). */
@Entity(tableName = "searchHistory")
data class SearchHistory(
    @PrimaryKey
    val keyword: String,
    val time: Long,
)
