/*
 * A Room entity for the pieSettingItem table, Parcelable like PieItem. Besides its own name,
 * launch names, image URL, type and color, it keeps four preview slots (name2 to name5 paired with
 * imageUrl2 to imageUrl5), which applyItems fills from a list of FolderItem. getTitle builds a
 * string from name and color. writeToParcel and PieSettingItemCreator share one 15-field order: a
 * long id, twelve strings, then two ints.
 */
package jun.ace.piecontrol.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pieSettingItem")
data class PieSettingItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var itemId: Long= 0,
    var name: String = "",
    var name2: String ="",
    var name3: String ="",
    var name4: String ="",
    var name5: String ="",
    var launchName1: String ="",
    var launchName2: String ="",
    var imageUrl: String ="",
    var imageUrl2: String ="",
    var imageUrl3: String ="",
    var imageUrl4: String ="",
    var imageUrl5: String ="",


    @ColumnInfo(name = "type")
    var type: Int =-1,
    var color: Int = -1

) : Parcelable{

    private class PieSettingItemCreator : Parcelable.Creator<PieSettingItem?> {
        override fun createFromParcel(source: Parcel): PieSettingItem? {
            // Reads in writeToParcel's order: a long, twelve strings, then type and color. Every
            // string was written from a non-null field, so the !! holds for parcels that
            // writeToParcel produced.
            return PieSettingItem(source.readLong(),source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,
                source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,
                source.readString()!!,source.readString()!!,source.readString()!!,source.readInt(),source.readInt())
        }

        override fun newArray(size: Int): Array<PieSettingItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Concatenates name with the decimal color. A name of "Work" with the default color -1 gives
     * "Work-1", so equal names with different colors give different titles.
     */
    fun getTitle():String {
        return name + color
    }

    /**
     * Copies the name and imageUrl of the first four folder items, in list order, into slots 2 to
     * 5 and blanks every slot left unfilled, so values from an earlier call never linger. Items
     * after the fourth are ignored. name, imageUrl, the launch names, type and color are left
     * untouched.
     */
    fun applyItems(items: List<FolderItem>){
        when {
            // Branches are tried from the largest size down, so a list of six items lands here and
            // only indexes 0 to 3 are read.
            items.size >= 4 -> {
                name2 = items[0].name
                name3 = items[1].name
                name4 = items[2].name
                name5 = items[3].name
                imageUrl2 = items[0].imageUrl
                imageUrl3 = items[1].imageUrl
                imageUrl4 = items[2].imageUrl
                imageUrl5 = items[3].imageUrl
            }
            items.size >= 3 -> {
                name2 = items[0].name
                name3 = items[1].name
                name4 = items[2].name
                name5 = ""
                imageUrl2 = items[0].imageUrl
                imageUrl3 = items[1].imageUrl
                imageUrl4 = items[2].imageUrl
                imageUrl5 = ""

            }
            // For example, two items put items[0] in slot 2 and items[1] in slot 3, while slots 4
            // and 5 become empty strings.
            items.size >= 2 -> {
                name2 = items[0].name
                name3 = items[1].name
                name4 = ""
                name5 = ""
                imageUrl2 = items[0].imageUrl
                imageUrl3 = items[1].imageUrl
                imageUrl4 =""
                imageUrl5 =""
            }
            items.isNotEmpty() -> {
                name2 = items[0].name
                name3 = ""
                name4 = ""
                name5 = ""
                imageUrl2 = items[0].imageUrl
                imageUrl3 = ""
                imageUrl4 =""
                imageUrl5 =""
            }
            else -> {
                // An empty list clears all four preview slots.
                name2 = ""
                name3 = ""
                name4 = ""
                name5 = ""
                imageUrl2 = ""
                imageUrl3 = ""
                imageUrl4 =""
                imageUrl5 =""
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format that PieSettingItemCreator reads back, so the two must change
     * together. flags is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(itemId)
        out.writeString(name)
        out.writeString(name2)
        out.writeString(name3)
        out.writeString(name4)
        out.writeString(name5)
        out.writeString(launchName1)
        out.writeString(launchName2)
        out.writeString(imageUrl)
        out.writeString(imageUrl2)
        out.writeString(imageUrl3)
        out.writeString(imageUrl4)
        out.writeString(imageUrl5)
        out.writeInt(type)
        out.writeInt(color)

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PieSettingItem?> = PieSettingItemCreator()
    }


}
