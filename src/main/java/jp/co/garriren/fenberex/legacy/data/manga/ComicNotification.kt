/*
 * Holds a notification's text, URL and icon type; an omitted icon_type defaults to 0, matching
 * TYPE_NEW.
 */
package jp.co.garriren.fenberex.legacy.data.manga

import com.google.gson.annotations.SerializedName

data class ComicNotification(
        @SerializedName("text") val text: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("icon_type") val iconType: Int = 0
) {

    companion object {
        const val TYPE_NEW = 0
    }
}
