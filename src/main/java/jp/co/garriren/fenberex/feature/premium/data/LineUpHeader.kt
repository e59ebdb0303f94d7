/*
 * Gson fills url and thumbnail; missing keys keep the empty-string defaults, but an explicit JSON
 * null gives null.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class LineUpHeader(
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("thumbnail")
    var thumbnail: String? = ""
)
