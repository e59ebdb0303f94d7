/*
 * Gson-mapped model of one coin transaction, which may be tied to a Product.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * product is nullable, so a JSON record without a product still maps, and transactedAt stays
 * unparsed.
 */
data class ProductCoinTransaction(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("transacted_at") val transactedAt: String,
    @SerializedName("total_amount") val totalAmount: Int,
    @SerializedName("product") val product: Product?
)
