/*
 * Gson envelope that unwraps the coin_balances object of a response into CoinBalances.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import jp.co.garriren.fenberex.legacy.data.CoinBalances

data class CoinBalancesWrapper(
        @SerializedName("coin_balances")
        val coinBalances: CoinBalances
)
