/*
 * Plain data classes model an article's detail: its header media, body blocks, categories, related
 * articles, competition lists, in-house ads, photo gallery and Streaks video identifiers. Each
 * part is a nested class held by ArticleDetail, and Streaks is shared by the header and by body
 * blocks. The only computed member is InhouseAds.slotName, which returns position. List fields
 * default to empty lists and some optional parts to null, so an instance can be built with those
 * arguments left out.
 */
package jp.co.garriren.fenberex.model.article.v7

/**
 * Construction requires id, title, date, label, slug, url, topContent, bodySummary, category1,
 * isReadMore and appAdTag; the generated equals compares every field, with lists compared element
 * by element.
 */
data class ArticleDetail(
    val id: Int,
    val title: String,
    val date: String,
    val label: String,
    val slug: String,
    val url: String,
    val topContent: TopContent,
    val bodySummary: String,
    val appBody: List<Body> = listOf(),
    val category1: Category,
    val category2: Category? = null,
    val relatedArticles: List<RelatedArticle> = listOf(),
    val mediaInfo: MediaInfo? = null,
    val isReadMore: Boolean,
    val appAdTag: AppAdTag,
    val competitionsTab1: List<Competition> = listOf(),
    val competitionsTab2: List<Competition> = listOf(),
    val inhouseAds: List<InhouseAds> = listOf(),
    val photoGalleryData: List<PhotoGalleryData> = listOf(),
    // The competition sections and side articles that the article screen's view model reads; the v7 response
    // carries none, so they stay empty.
    val competitions1: List<CompetitionSection> = listOf(),
    val competitions2: List<CompetitionSection> = listOf(),
    val sideArticles: List<InhouseAds> = listOf(),
) {
    /**
     * Nothing here ties type to the nullable fields, so any mix can be built; code that reads a
     * field for a given type must still handle null.
     */
    data class TopContent(
        val type: ContentType,
        val mobileImage: String? = null,
        val brightcoveId: String? = null,
        val youtubeId: String? = null,
        val isYoutubeShorts: Boolean? = null,
        val isYoutubeAutoPlay: Boolean? = null,
        val otherVideo: OtherVideo? = null,
        val streaks: Streaks? = null,
        val caption: String? = null,
    ) {
        /**
         * None is a constant in its own right, distinct from a null TopContent.
         */
        enum class ContentType {
            Brightcove, Streaks, YouTube, Image, OtherVideo, None
        }

        data class OtherVideo(
            val spSd: String
        )
    }

    data class RelatedArticle(
        val title: String,
        val link: String
    )

    data class Category(
        val label: String,
        val slug: String,
        val isActive: Boolean,
        val articles: List<Article> = listOf()
    ) {
        data class Article(
            val title: String,
            val link: String,
            val thumbnail: String,
            val date: String,
            val isNew: Boolean,
            val slug: String
        )
    }

    data class MediaInfo(
        val name: String,
        val image: String,
        val link: String
    )

    /**
     * Built with no argument, adTag is the empty string rather than null.
     */
    data class AppAdTag(
        val adTag: String = ""
    )

    /**
     * Only type is non-null, and the nullable fields follow the same pattern as TopContent, so
     * each block's fields are checked against its type at the point of use.
     */
    data class Body(
        val id: Int?,
        val type: BodyType,
        val body: String?,
        val source: String?,
        val caption: String?,
        val account: String?,
        val url: String?,
        val isYoutubeShorts: Boolean? = null,
        val isYoutubeAutoPlay: Boolean? = null,
        val streaks: Streaks? = null
    ) {
        /**
         * Declaration order fixes each constant's ordinal; appending new constants keeps earlier
         * ordinals unchanged, while reordering would shift them.
         */
        enum class BodyType {
            Image, Header, YouTube, Brightcove, Widget, Text, Table, Link,
            Streaks
        }
    }

    data class Competition(
        val id: Int,
        val title: String,
        val items: List<CompetitionItem> = listOf()
    ) {
        data class CompetitionItem(
            val date: String,
            val title: String,
            val url: String,
            val category: String,
            val thumbnail: String,
            val label: CompetitionLabel
        ) {
            data class CompetitionLabel(
                val type: Int,
                val text: String
            )
        }
    }

    /**
     * Unlike Competition, a section's items are Match entries, each carrying exactly one Team.
     */
    data class CompetitionSection(
        val sectionId: Int,
        val title: String,
        val items: List<Match> = listOf()
    ) {
        data class Match(
            val id: Int,
            val time: String,
            val status: String,
            val venue: String,
            val label: String,
            val team: Team
        )

        data class Team(
            val teamId: Int,
            val teamName: String
        )
    }

    /**
     * Apart from image and the video identifiers, every field is required, so an ad always has a
     * target, title, position, link and type.
     */
    data class InhouseAds(
        val targetId: String,
        val title: String,
        val position: String,
        val link: String,
        val type: AdType,
        val image: String?,
        val m3u8: String?,
        val brightcoveId: String?,
        val youtubeId: String?,
        val adUnitId: String?,
        val transcodedUrl: String?
    ) {
        /** The ad's slot in the article ("article_header_1"…): its position. */
        val slotName: String get() = position

        enum class AdType {
            Brightcove, YouTube, Image, M3U8, AdManager,
            CloudFlare, None
        }
    }

    data class PhotoGalleryData(
        val id: Int,
        val title: String,
        val mobileMain: String,
        val mobileThumb: String
    )

    /**
     * The same three identifiers serve both header content and body blocks.
     */
    data class Streaks(
        val projectId: String,
        val mediaId: String,
        val apiKey: String
    )
}
