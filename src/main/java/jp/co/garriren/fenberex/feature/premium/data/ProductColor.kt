package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Represents the color scheme for a product group.
 *
 * @property primary The primary color for the product group.
 * @property secondary The secondary color for the product group.
 * @property border The border color for the product group.
 * @property background The background color for the product group.
 * @property text The text color for the product group.
 */
data class ProductColor(
    @SerializedName("primary") val primary: String,
    @SerializedName("secondary") val secondary: String,
    @SerializedName("border") val border: String,
    @SerializedName("background") val background: String,
    @SerializedName("text") val text: String,
)
