/*
 * Gson-mapped model of one coin product read from JSON.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * The JSON key amount lands in point, and unit_price lands in price.
 */
data class Coin(
    @SerializedName("product_id") val productId: Int,
    @SerializedName("product_code") val productCode: String,
    @SerializedName("amount") val point: Int,
    @SerializedName("unit_price") val price: Double
)
