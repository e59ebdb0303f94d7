/*
 * Gson-mapped model of a coin balance split into paid and free parts.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Nothing here checks that totalCoins equals paidCoins plus freeCoins, and freeCoinDetails reads a
 * camelCase key.
 */
data class CoinBalances(
    @SerializedName("total_coins") val totalCoins: Int,
    @SerializedName("paid_coins") val paidCoins: Int,
    @SerializedName("free_coins") val freeCoins: Int,
    @SerializedName("freeCoinDetails") val freeCoinDetails: List<FreeCoinDetail>
)
