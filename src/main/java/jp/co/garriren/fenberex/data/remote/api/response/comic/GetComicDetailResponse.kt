/*
 * Models a comic-detail API reply for kotlinx.serialization decoding, pairing a status with a
 * nested payload whose snake_case JSON keys map onto camelCase properties.
 */
package jp.co.garriren.fenberex.data.remote.api.response.comic

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property is nullable or defaulted, so a reply without a response object fails to decode.
 */
@Serializable
data class GetComicDetailResponse(
    val status: ApiStatus,
    val response: Response,
) {

    /**
     * Every field is required; pages keeps its JSON order.
     */
    @Serializable
    data class Response(
        val id: Int,
        val title: String,
        val author: String,
        @SerialName("update_info_text")
        val updateInfoText: String,
        val description: String,
        @SerialName("external_service_link_app")
        val externalServiceLinkApp: String,
        @SerialName("external_service_link_web")
        val externalServiceLinkWeb: String,
        @SerialName("youtube_video_id")
        val youtubeVideoId: String,
        val pages: List<String>,
    )
}
