/*
 * Holds a deserialized reply made of an API status plus a payload of two integer fields.
 */
package jp.co.garriren.fenberex.data.remote.api.response.ponta

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SmartPassMemberTypeResponse(
    val status: ApiStatus,
    val response: Response,
) {
    /**
     * Inclusive range, so codes 200 through 399 count as success (for example, 302 passes and 400
     * fails).
     */
    val isSuccess: Boolean
        get() = status.code in 200..399

    /**
     * When either key is absent from the payload, its field decodes as 0.
     */
    @Serializable
    data class Response(
        @SerialName("smart_pass_member_type")
        val memberType: Int = 0,
        @SerialName("life_log_flg")
        val lifeLogFlg: Int = 0,
    )
}
