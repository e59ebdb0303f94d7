/*
 * Models an article detail JSON response for kotlinx.serialization: article metadata at the top,
 * with the lead media block nested as TopContent, and OtherVideo nested inside that.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without defaults (category, id, url, url_type, title, top) must be present in the JSON,
 * though top may be null. Key "thumb" decodes as a Boolean here, unlike TopContent's String
 * mobileImage.
 */
@Serializable
data class GetArticleDetailResponse(
    val category: List<String>,
    val id: String,
    @SerialName("thumb")
    val mobileImage: Boolean? = false,
    val url: String,
    @SerialName("url_type")
    val urlType: String,
    val title: String,
    @SerialName("sub_title")
    val subTitle: String? = null,
    val type: String? = null,
    @SerialName("article_id")
    val articleId: String? = null,
    @SerialName("authtoken")
    val authToken: String? = null,
    @SerialName("sp_sd")
    val articleMmdId: String? = null,
    val top: TopContent?,
    @SerialName("isSdPlus6Months")
    val isSdPlus6Months: Boolean? = false
) {
    /**
     * Only type is required; each media field defaults to null when its key is absent.
     */
    @Serializable
    data class TopContent(
        val type: String,
        @SerialName("sp_image")
        val mobileImage: String? = null,
        @SerialName("brightcove_id")
        val brightcoveId: String? = null,
        @SerialName("youtube_id")
        val youtubeId: String? = null,
        @SerialName("is_youtube_shorts")
        val isYoutubeShorts: Boolean? = null,
        @SerialName("is_youtube_autoplay")
        val isYoutubeAutoPlay: Boolean? = null,
        val streaks: Streaks? = null,
        @SerialName("other_video")
        val otherVideo: OtherVideo? = null,
        val caption: String? = null,
    ) {
        /**
         * If other_video appears, its sp_sd key must be present.
         */
        @Serializable
        data class OtherVideo(
            @SerialName("sp_sd")
            val spSd: String,
        )
    }
}
