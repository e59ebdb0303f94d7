/*
 * Comic work record that Gson maps from JSON, binding snake_case keys through SerializedName and
 * the other properties by their own names. It is also Parcelable so it can travel in intents or
 * bundles. Parceling is written by hand: writeToParcel emits id, the nullable strings and the
 * isUpdateNew flag in a fixed order, and KodanshaComicCreator reads them back in that same order.
 */
package jp.co.garriren.fenberex.feature.comic.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 漫画作品のデータクラス
 */
data class KodanshaComic(
        val id: Int,
        val thumbnail: String?,
        val title: String?,
        @SerializedName("header_image") val headerImage: String?,
        val author: String?,
        @SerializedName("author_image") val authorImage: String?,
        @SerializedName("author_message") val authorMessage: String?,
        val description: String?,
        @SerializedName("short_free_text") val shortFreeText: String?,
        @SerializedName("update_info_text") val updateInfoText: String?,
        @SerializedName("is_update_new") val isUpdateNew: Boolean,
        @SerializedName("like_count") val likeCount: String?
):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KodanshaComic> = KodanshaComicCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel format, so adding or reordering a property needs the same
     * change in createFromParcel; otherwise every later field reads a shifted value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(thumbnail)
        out.writeString(title)
        out.writeString(headerImage)
        out.writeString(author)
        out.writeString(authorImage)
        out.writeString(authorMessage)
        out.writeString(description)
        out.writeString(shortFreeText)
        out.writeString(updateInfoText)
        // isUpdateNew is written as an int between updateInfoText and likeCount, not at the end.
        out.writeInt(if (isUpdateNew) 1 else 0)
        out.writeString(likeCount)
    }

    class KodanshaComicCreator : Parcelable.Creator<KodanshaComic> {
        override fun createFromParcel(parcel: Parcel): KodanshaComic {
            // The named arguments show which property each value goes to, but Kotlin still
            // evaluates them in the written order, so the parcel is read sequentially and matches
            // writeToParcel.
            return KodanshaComic(id=parcel.readInt(),
                    thumbnail=parcel.readString(),
                    title=parcel.readString(),
                    headerImage=parcel.readString(),
                    author=parcel.readString(),
                    authorImage=parcel.readString(),
                    authorMessage=parcel.readString(),
                    description=parcel.readString(),
                    shortFreeText=parcel.readString(),
                    updateInfoText=parcel.readString(),
                    isUpdateNew=parcel.readInt() !=0,
                    likeCount=parcel.readString())
        }

        /**
         * Required by Parcelable.Creator for building typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<KodanshaComic?> {
            return arrayOfNulls(size)
        }

    }




}
