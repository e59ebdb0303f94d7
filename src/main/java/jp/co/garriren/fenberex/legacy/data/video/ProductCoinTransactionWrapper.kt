/*
 * Gson envelope unwrapping the coin_transactions array of a response into a ProductCoinTransaction
 * list.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import jp.co.garriren.fenberex.legacy.data.ProductCoinTransaction

data class ProductCoinTransactionWrapper(
        @SerializedName("coin_transactions")
        val coinTransactions: List<ProductCoinTransaction>
)
