/*
 * Gson-mapped model of a free-coin amount with its consume end time.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * consumeEndDatetime stays a raw string, so callers must parse it.
 */
data class FreeCoinDetail(
    @SerializedName("consume_end_datetime") val consumeEndDatetime: String,
    @SerializedName("amount") val amount: Int
)
