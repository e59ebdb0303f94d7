package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a free-coin amount with its consume end datetime, kept as a raw string.
 */
data class FreeCoinDetail(
    @SerializedName("consume_end_datetime")
    val consumeEndDatetime: String,
    @SerializedName("amount")
    val amount: Int
)
