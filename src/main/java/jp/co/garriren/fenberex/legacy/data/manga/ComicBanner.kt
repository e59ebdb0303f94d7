/*
 * Pairs a banner image with its target URL, read by Gson from "img" and "url".
 */
package jp.co.garriren.fenberex.legacy.data.manga

import com.google.gson.annotations.SerializedName

data class ComicBanner(
        @SerializedName("img") val image: String? = null,
        @SerializedName("url") val url: String? = null
)
