/*
 * Large and medium string variants of one image, used for header, alt and error.
 */
package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

data class LiveVideoDataImg(
    @SerializedName("large")
    val large: String,
    @SerializedName("medium")
    val medium: String
)
