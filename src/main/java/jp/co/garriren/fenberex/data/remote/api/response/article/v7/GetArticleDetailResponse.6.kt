package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The internal constructor stops other modules from constructing this directly.
 */
@Serializable
class GetArticleDetailResponse internal constructor(
    private val title: String,
) {

    /**
     * Fields without defaults must be present in the JSON or decoding fails; omitted optional ones
     * become null.
     */
    @Serializable
    data class InhouseAds(
        @SerialName("target_id") val targetId: String,
        val title: String,
        val position: String,
        val link: String,
        @SerialName("app_link") val appLink: String? = null,
        val type: String,
        val image: String? = null,
        val m3u8: String? = null,
        @SerialName("brightcove_id") val brightcoveId: String? = null,
        @SerialName("youtube_id") val youtubeId: String? = null,
        @SerialName("android_ad_unit_id") val adUnitId: String? = null,
        @SerialName("transcoded_url") val transcodedUrl: String? = null,
    )
}
