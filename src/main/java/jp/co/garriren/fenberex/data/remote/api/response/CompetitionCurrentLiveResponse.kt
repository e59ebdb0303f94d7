/*
 * Maps the JSON reply for a competition's current live onto kotlinx.serialization classes: a
 * status plus a competition record whose optional live entry carries stream identifiers and a live
 * status.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import jp.co.garriren.fenberex.data.remote.api.serializer.LiveIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if status or response is missing.
 */
@Serializable
data class CompetitionCurrentLiveResponse(
    val status: ApiStatus,
    val response: CompetitionCurrentLiveData
) {
    /**
     * live is nullable, so a competition with no current live decodes with live as null.
     */
    @Serializable
    data class CompetitionCurrentLiveData(
        val id: Int,
        val name: String,
        @SerialName("icon_name")
        val iconName: String,
        val live: LiveData?
    )

    /**
     * liveId is read through LiveIdSerializer instead of the plain String decoder; csai alone has
     * a default, so its key may be absent.
     */
    @Serializable
    data class LiveData(
        @SerialName("live_id")
        @Serializable(LiveIdSerializer::class)
        val liveId: String?,
        val title: String,
        @SerialName("streaks_media_id")
        val streaksMediaId: String?,
        @SerialName("streaks_media_id_sub")
        val streaksMediaIdSub: String?,
        @SerialName("streaks_ref_id")
        val streaksRefId: String?,
        @SerialName("streaks_ref_id_sub")
        val streaksRefIdSub: String?,
        @SerialName("youtube_video_id")
        val youtubeVideoId: String?,
        @SerialName("live_status")
        val liveStatus: Int,
        val csai: String? = null
    )
}
