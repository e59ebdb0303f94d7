package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Article detail response; Streaks, StreaksBody and TopContent model stream and video details.
@Serializable
class GetArticleDetailResponse {
    /**
     * Only "type" is required; every other field defaults to null, so a missing key decodes as
     * null instead of failing.
     */
    @Serializable
    data class TopContent(
        @SerialName("type") val type: String,
        @SerialName("mobile_image") val mobileImage: String? = null,
        @SerialName("brightcove_id") val brightcoveId: String? = null,
        @SerialName("youtube_id") val youtubeId: String? = null,
        @SerialName("is_youtube_shorts") val isYoutubeShorts: Boolean? = null,
        @SerialName("is_youtube_auto_play") val isYoutubeAutoPlay: Boolean? = null,
        @SerialName("streaks") val streaks: Streaks? = null,
        @SerialName("other_video") val otherVideo: OtherVideo? = null,
        @SerialName("caption") val caption: String? = null,
    )
    /**
     * A missing "streaks" object decodes as null. If the object is present, all three keys are
     * required, and a missing one fails the whole decode.
     */
    @Serializable
    data class Streaks(
        @SerialName("project_id") val projectId: String,
        @SerialName("media_id") val mediaId: String,
        @SerialName("api_key") val apiKey: String,
    )
    /**
     * Same keys as Streaks without media_id; both are required.
     */
    @Serializable
    data class StreaksBody(
        @SerialName("project_id") val projectId: String,
        @SerialName("api_key") val apiKey: String,
    )
}
