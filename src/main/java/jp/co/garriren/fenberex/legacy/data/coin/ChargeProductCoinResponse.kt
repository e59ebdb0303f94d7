/*
 * Gson model of a coin charge reply whose nested status decides success.
 */
package jp.co.garriren.fenberex.legacy.data.coin

import com.google.gson.annotations.SerializedName

data class ChargeProductCoinResponse(
    @SerializedName("status")
    val status: Status
) {
    data class Status(
        @SerializedName("code")
        val code: Int,
        @SerializedName("message_type")
        val messageType: String,
        @SerializedName("user_message")
        val userMessage: String
    )

    /**
     * Inclusive range, so 200 and 399 pass while 400 fails.
     */
    fun isSuccess(): Boolean = status.code in 200..399
}
