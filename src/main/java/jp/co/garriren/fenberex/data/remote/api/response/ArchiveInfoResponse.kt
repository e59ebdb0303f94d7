/*
 * Declares the kotlinx.serialization model for an archive-info JSON reply: a status block plus a
 * "response" object, read into data, that holds the archive's fields and its list of videos. Every
 * field is nullable, so a JSON null decodes without error.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import jp.co.garriren.fenberex.data.remote.api.serializer.VodIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * アーカイブ情報のレスポンス。
 */
@Serializable
data class ArchiveInfoResponse(
    @SerialName("status")
    val status: Status?,
    @SerialName("response")
    val data: ArchiveData?,
) {
    /**
     * Status block of the reply; code, message_type and user_message are stored as they arrive,
     * with no checks.
     */
    @Serializable
    data class Status(
        @SerialName("code")
        val code: Int?,
        @SerialName("message_type")
        val messageType: String?,
        @SerialName("user_message")
        val userMessage: String?,
    )

    /**
     * Archive record; only isPremium and competitionPremiumUrl default to null, so only those two
     * keys may be left out of the JSON.
     */
    @Serializable
    data class ArchiveData(
        @SerialName("id")
        val archiveId: Int?,
        @SerialName("title")
        val title: String?,
        @SerialName("division")
        val division: String?,
        @SerialName("date")
        val date: String?,
        @SerialName("competition_id")
        val competitionId: Int?,
        @SerialName("competition_name")
        val competitionName: String?,
        @SerialName("competition_icon_name")
        val competitionIconName: String?,
        @SerialName("is_premium")
        val isPremium: Boolean? = null,
        @SerialName("competition_premium_url")
        val competitionPremiumUrl: String? = null,
        @SerialName("vods")
        val vods: List<VodData>?,
    )

    /**
     * One video entry; archiveVodId is decoded through VodIdSerializer instead of the plain String
     * serializer.
     */
    @Serializable
    data class VodData(
        @SerialName("archive_vod_id")
        @Serializable(with = VodIdSerializer::class)
        val archiveVodId: String?,
        @SerialName("archive_vod_title")
        val title: String?,
        @SerialName("streaks_ref_id")
        val streaksRefId: String?,
        @SerialName("streaks_media_id")
        val streaksMediaId: String?,
        @SerialName("youtube_video_id")
        val youtubeVideoId: String?,
        @SerialName("vod_start_time")
        val vodStartTime: String?,
    )
}
