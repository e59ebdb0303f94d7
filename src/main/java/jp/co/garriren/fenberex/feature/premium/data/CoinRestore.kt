/*
 * Wraps the purchase_tokens list of strings that a coin restore carries.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class CoinRestore(
    @SerializedName("purchase_tokens")
    val purchaseTokens: List<String>
)
