/*
 * Describes the JSON payload of an article detail API call for kotlinx.serialization decoding: a
 * status plus one article Response, which nests related links, read-more data and a theme image.
 * SerialName annotations map snake_case or short JSON keys onto Kotlin property names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonAd
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonBanner
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonCategory
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonMedia
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonPhoto
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonUser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetArticleDetailResponse(
    val status: ApiStatus,
    val response: Response
) {
    /**
     * Only user is nullable and defaults to null. With kotlinx.serialization's default settings,
     * every other property has no default, so JSON missing any of them fails to decode.
     */
    @Serializable
    data class Response(
        val id: Long,
        val date: String,
        @SerialName("display_date")
        val displayDate: String,
        val title: String,
        @SerialName("title_detail")
        val titleDetail: String,
        val description: String,
        val body: String,
        @SerialName("related_links")
        val relatedLinkList: List<RelatedLink>,
        @SerialName("photo")
        val photoList: List<ApiCommonPhoto>,
        @SerialName("readmore")
        val readMore: ReadMore,
        val category: ApiCommonCategory,
        @SerialName("category2")
        val subCategory: ApiCommonCategory,
        @SerialName("media_type")
        val mediaType: String,
        val media: ApiCommonMedia,
        val user: ApiCommonUser? = null,
        val banner: ApiCommonBanner,
        val ad: ApiCommonAd,
        val theme: Theme,
        @SerialName("is_show_image")
        val isShowImage: Boolean,
        val url: String
    )

    /**
     * Both properties default to an empty string, so a link object lacking either key still
     * decodes.
     */
    @Serializable
    data class RelatedLink(
        val label: String = "",
        val url: String = ""
    )

    /**
     * isReadMore must be present, while url falls back to an empty string when omitted.
     */
    @Serializable
    data class ReadMore(
        @SerialName("is_readmore")
        val isReadMore: Boolean,
        val url: String = ""
    )

    @Serializable
    data class Theme(
        val images: Images
    ) {
        /**
         * The JSON key "sp" fills imageUrl, which is empty when that key is absent.
         */
        @Serializable
        data class Images(
            @SerialName("sp")
            val imageUrl: String = ""
        )
    }
}
