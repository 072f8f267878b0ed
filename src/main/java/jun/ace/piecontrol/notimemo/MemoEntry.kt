package jun.ace.piecontrol.notimemo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A memo of the memo overlay (table notiMemo): its text is the key. */
@Entity(tableName = "notiMemo")
data class MemoEntry(
    @PrimaryKey
    @ColumnInfo(name = "contents")
    val content: String,
    @ColumnInfo(name = "time")
    val createdAt: Long,
)
