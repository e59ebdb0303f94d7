/*
 * Holds custom fields read by Gson, with @SerializedName tying each snake_case JSON key to a
 * camelCase property; only the two string fields are nullable.
 */
package jp.co.zenneno.videoplayerlib.data.entities

import com.google.gson.annotations.SerializedName

data class CustomFields(
    @SerializedName("is_ad")
    val isAd: Boolean,
    @SerializedName("is_live")
    val isLive: Boolean,
    @SerializedName("is_progressivebar")
    val isProgressivebar: Boolean,
    @SerializedName("still_image_url")
    val stillImageUrl: String?,
    @SerializedName("video_category")
    val videoCategory: String?,
)
