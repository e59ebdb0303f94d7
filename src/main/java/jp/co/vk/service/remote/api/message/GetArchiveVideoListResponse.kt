/*
 * Describes the decoded shape of a response listing archived games, each tying a schedule, two
 * schools with their scores and a movie id together, for kotlinx.serialization to build.
 */
package jp.co.vk.service.remote.api.message

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails when the status or the response key is absent.
 */
@Serializable
data class GetArchiveVideoListResponse(
    val status: ApiStatus,
    @SerialName("response")
    val archives: List<Archive>
) {
    /**
     * Only gameScheduleKey may be missing or null. Every other key must be present, and ids and
     * scores must decode as integers. Dates and start times stay unparsed strings.
     */
    @Serializable
    data class Archive(
        @SerialName("game_schedule_key")
        val gameScheduleKey: String? = null,
        @SerialName("game_id")
        val gameId: String,
        @SerialName("game_status")
        val gameStatus: String,
        @SerialName("local_id")
        val localId: String,
        @SerialName("round_name")
        val roundName: String,
        @SerialName("game_date")
        val gameDate: String,
        @SerialName("game_start_time")
        val gameStartTime: String,
        @SerialName("school_1_id")
        val school1Id: Int,
        @SerialName("school_1_name")
        val school1SName: String,
        @SerialName("school_1_score")
        val school1Score: Int,
        @SerialName("school_2_id")
        val school2Id: Int,
        @SerialName("school_2_name")
        val school2SName: String,
        @SerialName("school_2_score")
        val school2Score: Int,
        @SerialName("transition_type")
        val transitionType: VkTransitionType,
        @SerialName("movie_id")
        val movieId: String,
    )
}
