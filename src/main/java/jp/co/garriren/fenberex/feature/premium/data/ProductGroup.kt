package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Represents a group of related products.
 *
 * @property productGroupName The name of the product group. Default is an empty string.
 * @property videos The list of videos associated with this product group. Default is an empty list.
 * @property productGroupId The identifier for the product group. Default is -1 if not set.
 */
data class ProductGroup(
    @SerializedName("product_group_name") val productGroupName: String? = "",
    @SerializedName("videos") val videos: List<Video>? = emptyList(),
    @SerializedName("product_group_id") val productGroupId: Int = -1,
)
