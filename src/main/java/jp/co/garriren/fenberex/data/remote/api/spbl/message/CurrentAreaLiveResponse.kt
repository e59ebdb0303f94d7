/*
 * Describes the JSON body of a live-area response so kotlinx.serialization can decode it into
 * nested data classes. The top level pairs an ApiStatus with a Response, which holds header
 * images, game details and live-video data. HeaderImage is reused for the header and for the live
 * alt and error images. SerialName maps lowercase or snake_case JSON keys onto camelCase
 * properties.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl.message

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurrentAreaLiveResponse(
    val status: ApiStatus,
    val response: Response,
) {

    @Serializable
    data class Response(
        @SerialName("lastupdate")
        val lastUpdate: String,
        @SerialName("headerimg")
        val headerImg: HeaderImage,
        @SerialName("gameinfo")
        val gameInfo: GameInfo,
        @SerialName("live")
        val live: LiveData,
    )

    @Serializable
    data class HeaderImage(
        val large: String,
        val medium: String,
    )

    /**
     * playerId, articleUrl and each value in variableItems are nullable, so they decode from JSON
     * null.
     */
    @Serializable
    data class GameInfo(
        val id: Int,
        @SerialName("start_date")
        val startDate: String,
        @SerialName("start_time")
        val startTime: String,
        val weekday: String,
        val gender: Int,
        val team: List<TeamData>,
        val status: Int,
        @SerialName("player_id")
        val playerId: String?,
        @SerialName("article_url")
        val articleUrl: String?,
        @SerialName("variable_items")
        val variableItems: Map<String, String?>,
    )

    /**
     * score is nullable, so a team can be decoded with a null score.
     */
    @Serializable
    data class TeamData(
        val name: String,
        val score: Int?,
    )

    @Serializable
    data class LiveData(
        val alt: HeaderImage,
        val error: HeaderImage,
        val interval: Int,
        val video: VideoData,
    )

    @Serializable
    data class VideoData(
        val id: String,
        @SerialName("archive_id")
        val archiveId: String?,
        @SerialName("highlight_id")
        val highlightId: String?,
        @SerialName("ad_url")
        val adUrl: AdData,
    )

    /**
     * Only the android entry is modelled, and it may be null.
     */
    @Serializable
    data class AdData(
        val android: String?,
    )
}
