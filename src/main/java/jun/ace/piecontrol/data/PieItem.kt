/*
 * A Room entity for the pieItem table that is also Parcelable, so a row can be passed in a Parcel.
 * Each row is placed by area, level and position. It carries two parallel sets of name, launch
 * names, image URLs, type and colors: getIcon reads the plain set and getIconLong reads the
 * Long-suffixed set. writeToParcel and PieItemCreator must walk the same 24 fields in the same
 * order and types, so a new column means changing both of them and the constructor order.
 */
package jun.ace.piecontrol.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tools.getToolIconResource
import tools.getToolIconResourceWithLabel

/**
 * An itemId of 0 lets Room assign the id on insert.
 */
@Entity(tableName = "pieItem")
data class PieItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val itemId: Long= 0,
    val area: Int,
    val level: Int,
    val position: Int,
    var name: String = "",
    var launchName1: String ="",
    var launchName2: String ="",
    var imageUrl: String ="",
    var imageUrl2: String ="",
    var imageUrl3: String ="",
    var imageUrl4: String ="",


    @ColumnInfo(name = "type")
    var type: Int =-1,

    var color: Int = -1,
    var color2: Int = -1,

    var nameLong: String = "",
    var launchNameLong1: String ="",
    var launchNameLong2: String ="",
    var imageUrlLong: String ="",
    var imageUrlLong2: String ="",
    var imageUrlLong3: String ="",
    var imageUrlLong4: String ="",

    @ColumnInfo(name = "typeLong")
    var typeLong: Int =-1,

    var colorLong: Int = -1,
    var colorLong2: Int = -1,

) : Parcelable{
    private class PieItemCreator : Parcelable.Creator<PieItem?> {
        override fun createFromParcel(source: Parcel): PieItem? {
            // Reads in exactly writeToParcel's order: a long, three ints, seven strings, three
            // ints, seven strings, three ints. The !! holds because every string field is non-null
            // when written.
            return PieItem(source.readLong(),source.readInt(),source.readInt(),source.readInt(),source.readString()!!,
                source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,
                source.readString()!!,source.readString()!!,source.readInt(),source.readInt(),
                source.readInt(),source.readString()!!,source.readString()!!,source.readString()!!,
                source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,
                source.readInt(),source.readInt(),source.readInt(),
           )
        }

        override fun newArray(size: Int): Array<PieItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns Any. For type 2 it is the tool lookup keyed by launchName1, using the labelled
     * variant when isLabel is true. Otherwise it is a Uri parsed from imageUrl, so callers must
     * handle both kinds.
     */
    fun getIcon(isLabel: Boolean) : Any {
        // 2 = tool item
        return if(type == 2) {
            if(isLabel) getToolIconResourceWithLabel(launchName1) else getToolIconResource(launchName1)
        }else Uri.parse(imageUrl)
    }

    /**
     * Makes the same choice as getIcon but is driven by typeLong, launchNameLong1 and
     * imageUrlLong. Neither method reads imageUrl2 to imageUrl4.
     */
    fun getIconLong(isLabel: Boolean) : Any {
        // 2 = tool item
        return if(typeLong == 2) {
            if(isLabel) getToolIconResourceWithLabel(launchNameLong1) else getToolIconResource(launchNameLong1)
        }else Uri.parse(imageUrlLong)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the wire format that PieItemCreator decodes. flags is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(itemId)
        out.writeInt(area)
        out.writeInt(level)
        out.writeInt(position)
        out.writeString(name)
        out.writeString(launchName1)
        out.writeString(launchName2)
        out.writeString(imageUrl)
        out.writeString(imageUrl2)
        out.writeString(imageUrl3)
        out.writeString(imageUrl4)
        out.writeInt(type)
        out.writeInt(color)
        out.writeInt(color2)
        out.writeString(nameLong)
        out.writeString(launchNameLong1)
        out.writeString(launchNameLong2)
        out.writeString(imageUrlLong)
        out.writeString(imageUrlLong2)
        out.writeString(imageUrlLong3)
        out.writeString(imageUrlLong4)
        out.writeInt(typeLong)
        out.writeInt(colorLong)
        out.writeInt(colorLong2)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PieItem?> = PieItemCreator()
    }


}
