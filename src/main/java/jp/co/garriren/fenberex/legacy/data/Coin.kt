package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a purchasable coin pack. The JSON amount fills point, and unit_price fills price
 * as a Double.
 */
data class Coin(
    @SerializedName("product_id")
    val productId: Int,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("amount")
    val point: Int,
    @SerializedName("unit_price")
    val price: Double
)
