package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.Serializable

/**
 * Fields without a default must appear in the JSON or decoding fails; absent lists decode as
 * empty, and absent nullable fields as null.
 */
@Serializable
data class GetArticleDetailResponse(
    val id: Int,
    val title: String,
    val date: String,
    val url: String,
    val topContent: TopContent,
    val bodySummary: String,
    val appBody: List<Body> = emptyList(),
    val category1: Category,
    val category2: Category?= null,
    val relatedArticles: List<RelatedArticle> = emptyList(),
    val mediaInfo: MediaInfo? = null,
    val isReadMore: Boolean,
    val appAdTag: AppAdTag,
    val competitionsTab1: List<Competition> = emptyList(),
    val competitionsTab2: List<Competition> = emptyList(),
    val inhouseAds: List<InhouseAds> = emptyList(),
    val photoGalleryData: List<PhotoGalleryData> = emptyList()
)
