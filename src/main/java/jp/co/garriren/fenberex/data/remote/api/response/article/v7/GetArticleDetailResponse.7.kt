package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Article detail response with nested types for media info, photo gallery data and related articles.
@Serializable
data class GetArticleDetailResponse(
    private val id: Int,
    private val title: String,
) {
    @Serializable
    data class MediaInfo(
        val name: String,
        val image: String,
        val link: String,
    )

    @Serializable
    data class RelatedArticle(
        val title: String,
        val link: String,
    )

    /**
     * The JSON keys mobile_main and mobile_thumb map to camelCase properties, and since no field
     * has a default, a missing key fails decoding.
     */
    @Serializable
    data class PhotoGalleryData(
        val id: Int,
        val title: String,
        @SerialName("mobile_main") val mobileMain: String,
        @SerialName("mobile_thumb") val mobileThumb: String,
    )
}
