package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * API共通ステータス。
 */
@Serializable
data class ApiStatus(
    val code: Int,

    @SerialName("message_type")
    val messageType: String,

    @SerialName("user_message")
    val userMessage: String,
) {
    // 200-399 を成功とみなす
    val isSuccessful: Boolean
        get() = code in 200..399
}
