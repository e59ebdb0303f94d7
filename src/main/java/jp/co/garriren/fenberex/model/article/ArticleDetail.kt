/*
 * Holds one article's full content as read-only values: its text, paragraph lists, related links,
 * photos, categories, media, author, banner and display flags. Two small nested data classes
 * describe a related link and the read-more option.
 */
package jp.co.garriren.fenberex.model.article

import jp.co.garriren.fenberex.model.common.Banner
import jp.co.garriren.fenberex.model.common.Category
import jp.co.garriren.fenberex.model.common.Media
import jp.co.garriren.fenberex.model.common.Photo
import jp.co.garriren.fenberex.model.common.User

/**
 * This is a plain class rather than a data class, so equals and hashCode compare object identity,
 * not field values.
 */
class ArticleDetail(
    val id: Long,
    val date: String,
    val displayDate: String,
    val title: String,
    val titleDetail: String,
    val description: String,
    val body: String,
    val paragraphList: List<Paragraph>,
    val overviewParagraphList: List<Paragraph>,
    val relatedLinkList: List<RelatedLink>,
    val photoList: List<Photo>,
    val readMore: ReadMore,
    val category: Category,
    val subCategory: Category,
    val mediaType: Media.Type,
    val media: Media,
    val user: User,
    val banner: Banner,
    val hasRichAd: Boolean,
    val themeImageUrl: String,
    val isShowImage: Boolean,
    val url: String,
) {
    data class RelatedLink(
        val label: String,
        val url: String,
    )

    data class ReadMore(
        val isReadMore: Boolean,
        val url: String,
    )
}
