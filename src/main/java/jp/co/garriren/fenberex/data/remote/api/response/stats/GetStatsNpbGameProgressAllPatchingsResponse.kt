/*
 * Describes a kotlinx.serialization JSON shape: an API status plus a response object whose list
 * holds entries carrying one text field each.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbGameProgressAllPatchingsResponse(
    val status: ApiStatus,
    val response: Response,
) {
    @Serializable
    data class Response(
        val list: List<Pitching>,
    )

    /**
     * A decoder with default Json settings fails on any entry keys besides result_text.
     */
    @Serializable
    data class Pitching(
        @SerialName("result_text")
        val resultText: String,
    )
}
