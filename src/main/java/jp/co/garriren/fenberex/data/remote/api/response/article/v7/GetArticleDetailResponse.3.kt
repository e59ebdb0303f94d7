package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both id and url are still required when decoding, even though they are private.
 */
@Serializable
class GetArticleDetailResponse (
    private val id: Int,
    private val url: String,
) {
    /**
     * Only type must be present; every other key may be missing from the JSON and then decodes as
     * null.
     */
    @Serializable
    data class Body(
        val id: Int? = null,
        val type: String,
        val body: String? = null,
        val source: String? = null,
        val caption: String? = null,
        val account: String? = null,
        val url: String? = null,
        @SerialName("is_youtube_shorts")
        val isYoutubeShorts: Boolean? = null,
        @SerialName("is_youtube_autoplay")
        val isYoutubeAutoPlay: Boolean? = null,
        val streaks: StreaksBody? = null
    ) {
        companion object
    }

    companion object
}
