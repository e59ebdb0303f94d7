/*
 * Holds one comic entry, mapped from JSON by Gson through the SerializedName keys, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle the same
 * twelve values in the same order, with isUpdateNew carried as an int of 1 or 0. realLikeCount
 * turns the like-count string into a number capped at MAX_LIKE_COUNT and reconciles it with the
 * per-id count kept in AuIdSession, so reading it can change that session state.
 */
package jp.co.garriren.fenberex.legacy.data.manga

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import session.AuIdSession

/**
 * 漫画データ
 */
data class KodanshaComic(val id: Int,
                                        val thumbnail: String?,
                                        val title: String?,
                                        @SerializedName("header_image")
                                        val headerImage: String?,
                                        val author: String?,
                                        @SerializedName("author_image")
                                        val authorImage: String?,
                                        @SerializedName("author_message")
                                        val authorMessage: String?,
                                        val description: String?,
                                        @SerializedName("short_free_text")
                                        val shortFreeText: String?,
                                        @SerializedName("update_info_text")
                                        val updateInfoText: String?,
                                        @SerializedName("is_update_new") val isUpdateNew: Boolean,
                                        @SerializedName("like_count") val likeCount: String?
) : Parcelable{

    /**
     * Each read parses likeCount, compares it with the count AuIdSession holds for this id and
     * returns the larger one; when the parsed value wins it also calls updateLikeCount(id), so the
     * getter has a side effect. For example, likeCount "120" with a stored 125 returns 125, while
     * a stored 100 returns 120 and updates the session.
     */
    val realLikeCount: Int
        get() {
            // A null or empty string gives 0 without touching the session.
            if (TextUtils.isEmpty(likeCount)) return 0

            var result = 0
            try {
                // 9桁を超えそうになった場合に備えて、integerに直す
                if (likeCount!!.length <= 9 && Integer.parseInt(likeCount) <= MAX_LIKE_COUNT) {
                    val likeCount = Integer.parseInt(likeCount)
                    // 表示上のカウント数を更新した場合は、既に表示したカウント数に読み込むカウント数を合わせる
                    // (読み込んだカウント数と表示上のカウント数が異なる場合、既にカウント数を増やして表示しているので動きが不思議になるのを防ぐ)
                    val count = AuIdSession.getLikeCounts().get(id, Integer.MIN_VALUE)
                    // Integer.MIN_VALUE is passed as the fallback, so if that value comes back any
                    // parsed count is larger and wins.
                    if (likeCount > count) {
                        result = likeCount
                        AuIdSession.updateLikeCount(id)
                    } else {
                        result = count
                    }
                } else {
                    // 9桁を超えそうな場合、上限カウント数を返すようにする
                    return MAX_LIKE_COUNT
                }
            } catch (ignore: NumberFormatException) {
            }

            // A string that is not a decimal integer, such as "12a", makes parseInt throw
            // NumberFormatException, and the result stays 0; a string longer than nine characters
            // returns MAX_LIKE_COUNT before any parsing.
            return result
        }

    companion object {
        //いいね数の上限
        const val MAX_LIKE_COUNT = 999999999

        @JvmField
        val CREATOR: Parcelable.Creator<KodanshaComic> = object : Parcelable.Creator<KodanshaComic> {
            // Reads the values in exactly the order writeToParcel writes them, and changing one
            // side without the other shifts every later value.
            override fun createFromParcel(parcel: Parcel): KodanshaComic {
                return KodanshaComic(parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0,
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<KodanshaComic?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(id)
            writeString(thumbnail)
            writeString(title)
            writeString(headerImage)
            writeString(author)
            writeString(authorImage)
            writeString(authorMessage)
            writeString(description)
            writeString(shortFreeText)
            writeString(updateInfoText)
            // Written as 1 or 0, and createFromParcel treats any non-zero int as true.
            writeInt(if (isUpdateNew) 1 else 0)
            writeString(likeCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
