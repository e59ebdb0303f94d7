package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a coin balance split into total, paid and free counts, plus free-coin detail
 * entries read from a camelCase key, unlike the snake_case counts.
 */
data class CoinBalances(
    @SerializedName("total_coins")
    val totalCoins: Int,
    @SerializedName("paid_coins")
    val paidCoins: Int,
    @SerializedName("free_coins")
    val freeCoins: Int,
    @SerializedName("freeCoinDetails")
    val freeCoinDetails: List<FreeCoinDetail>
)
