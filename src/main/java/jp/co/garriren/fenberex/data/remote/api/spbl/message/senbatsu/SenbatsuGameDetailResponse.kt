/*
 * Describes the decoded JSON for one game's broadcast: live status, optional archive and digest
 * video ids, an archive flag, and a nested Android block of stream ids and ad tags that picks a
 * forced live stream by number.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status, archive flag and the Android block have no defaults, so JSON missing any of them fails
 * to decode.
 */
@Serializable
data class SenbatsuGameDetailResponse(
    @SerialName("game_status")
    val gameStatus: SenbatsuLiveStatus,
    @SerialName("bc_vod_archive_video_id")
    val archiveVideoId: String? = null,
    @SerialName("bc_vod_digest_video_id")
    val digestVideoId: String? = null,
    @SerialName("is_archive")
    val isArchive: Boolean,
    @SerialName("android_info")
    val brightcoveVideo: BrightcoveVideo,
) {
    @Serializable
    data class BrightcoveVideo(
        @SerialName("bc_live_stream_1_id")
        val liveStream1Id: String? = null,
        @SerialName("bc_live_stream_2_id")
        val liveStream2Id: String? = null,
        @SerialName("ad_tag_live")
        val adTagLive: String? = null,
        @SerialName("ad_tag_vod")
        val adTagVod: String? = null,
        @SerialName("bc_use_live_stream_status")
        private val _forcedLiveStreamIndex: Int,
    ) {
        // 1 selects the first live stream, 2 the second; any other value forces none
        val forcedLiveStreamId: String?
            get() = when (_forcedLiveStreamIndex) {
                1 -> liveStream1Id
                // A status of 2 with no second stream id in the JSON still yields null, since that
                // id defaults to null.
                2 -> liveStream2Id
                else -> null
            }
    }
}
