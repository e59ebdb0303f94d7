package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * コイントランザクション情報表現
 */
data class ProductCoinTransaction(
        @SerializedName("id") val id: Int,
        @SerializedName("type") val type: Int,
        @SerializedName("transacted_at") val transactedAt: String,
        @SerializedName("total_amount") val totalAmount: Int,
        @SerializedName("product") val product: Product?
)
