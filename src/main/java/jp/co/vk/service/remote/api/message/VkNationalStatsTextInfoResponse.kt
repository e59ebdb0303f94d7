/*
 * Maps a JSON response with kotlinx.serialization: the top-level "text_info" array holds named
 * groups, and each group holds its own "text_info" array of text entries.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VkNationalStatsTextInfoResponse(
    @SerialName("text_info")
    val innings: List<InningResults>
) {
    /**
     * The same key "text_info" is used at both levels; here it fills results, while at the top
     * level it fills innings.
     */
    @Serializable
    data class InningResults(
        @SerialName("text_info_name")
        val inningName: String,
        @SerialName("text_info")
        val results: List<Result>
    )

    @Serializable
    data class Result(
        val text: String
    )
}
