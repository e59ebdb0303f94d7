/*
 * Holds the "android" ad value; it is nullable, so Gson may leave it null.
 */
package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

data class LiveVideoDataAd(
    @SerializedName("android")
    val android: String?
)
