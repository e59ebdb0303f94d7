/*
 * Decodes the basic-info JSON: a draw status, an optional draw video id, and a video block whose
 * integer stream status selects one of two live stream ids.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if draw_status or android_info is absent, while a missing bc_vod_draw_video_id
 * falls back to null.
 */
@Serializable
data class SenbatsuBasicInfoResponse(
    @SerialName("draw_status") val drawStatus: SenbatsuLiveStatus,
    @SerialName("bc_vod_draw_video_id") val drawVideoId: String? = null,
    @SerialName("android_info") val brightcoveVideo: BrightcoveVideo,
) {
    /**
     * A stream status of 2 yields liveStream2Id, which can itself still be null.
     */
    @Serializable
    data class BrightcoveVideo(
        @SerialName("bc_live_stream_1_id") val liveStream1Id: String? = null,
        @SerialName("bc_live_stream_2_id") val liveStream2Id: String? = null,
        @SerialName("ad_tag_live") val adTagLive: String? = null,
        @SerialName("ad_tag_vod") val adTagVod: String? = null,
        @SerialName("bc_use_live_stream_status") private val _forcedLiveStreamIndex: Int,
    ) {
        // Stream selected by the 1-based index; any other value means no forced stream.
        val forcedLiveStreamId: String?
            get() = when (_forcedLiveStreamIndex) {
                1 -> liveStream1Id
                2 -> liveStream2Id
                else -> null
            }
    }
}
