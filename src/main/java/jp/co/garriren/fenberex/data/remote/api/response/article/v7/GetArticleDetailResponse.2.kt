package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out of the JSON. Fields without them, such as id, title,
 * top_content, category_1, is_read_more and ad_tag, must be present or decoding fails.
 */
@Serializable
data class GetArticleDetailResponse(
    @SerialName("id")
    private val id: Int,
    @SerialName("title")
    private val title: String,
    @SerialName("date")
    private val date: String,
    @SerialName("url")
    private val url: String,
    @SerialName("top_content")
    private val topContent: TopContent,
    @SerialName("body_summary")
    private val bodySummary: String,
    @SerialName("app_body")
    private val appBody: List<Body> = emptyList(),
    @SerialName("category_1")
    private val category1: Category,
    @SerialName("category_2")
    private val category2: Category? = null,
    @SerialName("related_articles")
    private val relatedArticles: List<RelatedArticle> = emptyList(),
    @SerialName("media_info")
    private val mediaInfo: MediaInfo? = null,
    @SerialName("is_read_more")
    private val isReadMore: Boolean,
    @SerialName("ad_tag")
    private val appAdTag: AppAdTag,
    @SerialName("competitions_tab1")
    private val competitionsTab1: List<Competition> = emptyList(),
    @SerialName("competitions_tab2")
    private val competitionsTab2: List<Competition> = emptyList(),
    @SerialName("inhouse_ads")
    private val inhouseAds: List<InhouseAds> = emptyList(),
    @SerialName("photo")
    private val photoGalleryData: List<PhotoGalleryData> = emptyList(),
) {
    /**
     * Only the "android" key of ad_tag is read, and it falls back to an empty string when absent.
     * The ad_tag object itself has no default, so it must still be present.
     */
    @Serializable
    data class AppAdTag(@SerialName("android") val adTag: String = "")

}
