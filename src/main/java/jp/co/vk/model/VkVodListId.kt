/*
 * Wraps a VOD list id string in an inline value class that crosses an Android Parcel as that
 * single string.
 */
package jp.co.vk.model

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class VkVodListId(val value: String): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the string is written, so CREATOR must read back exactly one string.
        dest.writeString(this.value)
    }

    override fun toString(): String = value

    companion object {
        operator fun invoke(value: String): VkVodListId = VkVodListId(value)

        @JvmField
        val CREATOR: Parcelable.Creator<VkVodListId> = object : Parcelable.Creator<VkVodListId> {
            override fun createFromParcel(parcel: Parcel): VkVodListId {
                // A null string in the parcel makes the !! throw instead of building an id.
                return VkVodListId(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VkVodListId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
