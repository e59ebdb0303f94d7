/*
 * Holds one URL per quality level, mapped from the keys quality_2500 down to quality_500.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A level the JSON does not supply keeps an empty string, since each URL defaults to it.
 */
data class VideoQualityUrl(
    @SerializedName("quality_2500") val quality2500: String = "",
    @SerializedName("quality_1500") val quality1500: String = "",
    @SerializedName("quality_1000") val quality1000: String = "",
    @SerializedName("quality_500") val quality500: String = "",
) : Serializable
