/*
 * Gson model of a video pass product, read from snake_case JSON keys and carrying the same fields
 * that toLineUpVideo copies into a LineUpVideo.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Text fields default to empty, productId to 0 and duration to null, while productGroupId is
 * non-null and defaults to -1.
 */
data class VideoPasse(
    @SerializedName("name")
    val name: String? = "",

    @SerializedName("product_code")
    val productCode: String? = "",

    @SerializedName("product_group_name")
    val productGroupName: String? = "",

    @SerializedName("product_id")
    val productId: Int? = 0,

    @SerializedName("thumbnail")
    val thumbnail: String? = "",

    @SerializedName("product_group_id")
    val productGroupId: Int = -1,

    @SerializedName("duration")
    val duration: String? = null,
)
