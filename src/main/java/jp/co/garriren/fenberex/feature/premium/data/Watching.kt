/*
 * Holds one watched-video record parsed by Gson, keyed by snake_case JSON names.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Duration and play position stay as raw strings here, and are converted to seconds only when
 * mapped to LineUpVideo.
 */
data class Watching(
    @SerializedName("duration")
    val duration: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("play_position")
    val playPosition: String? = "",
    @SerializedName("product_code")
    val productCode: String? = "",
    @SerializedName("product_group_name")
    val productGroupName: String? = "",
    @SerializedName("product_id")
    val productId: Int? = 0,
    @SerializedName("thumbnail")
    val thumbnail: String? = "",
    @SerializedName("product_group_id")
    val productGroupId: Int = -1
)
