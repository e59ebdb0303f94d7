/*
 * Response wrapper whose coin key holds the CoinRestore token list.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class CoinRestoreResponse(
    @SerializedName("coin")
    val coinRestore: CoinRestore
)
