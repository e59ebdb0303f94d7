/*
 * Converts the article detail API response into the ArticleDetail model. map copies the response
 * top-down and hands type strings, date strings and competition lists to the private extension
 * helpers below. Nullable nested blocks stay null through ?.let, and each list is rebuilt element
 * by element in its original order. The object holds no state, so map can be called from anywhere,
 * but formatted dates depend on the device's default time zone.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper.article

import java.text.SimpleDateFormat
import java.util.Locale

import jp.co.garriren.fenberex.data.remote.api.response.article.v7.GetArticleDetailResponse
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

/**
 * Stateless singleton whose only public entry is map; the extension helpers are private, so they
 * only apply to Strings and Lists inside this object.
 */
internal object ArticleDetailMapper {
    /**
     * category1 is required and feeds both the flat label/slug fields and the
     * category1 block, while category2 may be absent. Each category's articles carry their parent
     * category's slug, not one of their own. Body streaks use "" as the media id when the body has
     * no source.
     */
    fun map(response: GetArticleDetailResponse) = ArticleDetail(
        id = response.id,
        title = response.title,
        date = response.date.getArticleFormattedDate(),
        label = response.category1.label,
        slug = response.category1.slug,
        url = response.url,
        topContent = ArticleDetail.TopContent(
            type = response.topContent.type.getTopContentType(),
            mobileImage = response.topContent.mobileImage,
            brightcoveId = response.topContent.brightcoveId,
            youtubeId = response.topContent.youtubeId,
            isYoutubeShorts = response.topContent.isYoutubeShorts,
            isYoutubeAutoPlay = response.topContent.isYoutubeAutoPlay,
            otherVideo = response.topContent.otherVideo?.let { media ->
                ArticleDetail.TopContent.OtherVideo(
                    spSd = media.spSd
                )
            },
            streaks = response.topContent.streaks?.let { media ->
                ArticleDetail.Streaks(
                    projectId = media.projectId,
                    mediaId = media.mediaId,
                    apiKey = media.apiKey
                )
            },
            caption = response.topContent.caption
        ),
        bodySummary = response.bodySummary,
        appBody = response.appBody.map { body ->
            ArticleDetail.Body(
                id = body.id,
                type = body.type.getBodyType(),
                body = body.body,
                source = body.source,
                caption = body.caption,
                account = body.account,
                url = body.url,
                isYoutubeShorts = body.isYoutubeShorts,
                isYoutubeAutoPlay = body.isYoutubeAutoPlay,
                // Body streaks take their media id from the body's source
                streaks = body.streaks?.let { media ->
                    ArticleDetail.Streaks(
                        projectId = media.projectId,
                        mediaId = body.source ?: "",
                        apiKey = media.apiKey
                    )
                }
            )
        },
        category1 = ArticleDetail.Category(
            label = response.category1.label,
            slug = response.category1.slug,
            isActive = response.category1.isActive,
            articles = response.category1.articles.map { article ->
                ArticleDetail.Category.Article(
                    title = article.title,
                    link = article.link,
                    thumbnail = article.thumbnail,
                    date = article.date.getArticleFormattedDate(),
                    isNew = article.isNew,
                    slug = response.category1.slug
                )
            }
        ),
        category2 = response.category2?.let { category ->
            ArticleDetail.Category(
                label = category.label,
                slug = category.slug,
                isActive = category.isActive,
                articles = category.articles.map { article ->
                    ArticleDetail.Category.Article(
                        title = article.title,
                        link = article.link,
                        thumbnail = article.thumbnail,
                        date = article.date.getArticleFormattedDate(),
                        isNew = article.isNew,
                        slug = category.slug
                    )
                }
            )
        },
        relatedArticles = response.relatedArticles.map { related ->
            ArticleDetail.RelatedArticle(
                title = related.title,
                link = related.link
            )
        },
        mediaInfo = response.mediaInfo?.let { media ->
            ArticleDetail.MediaInfo(
                name = media.name,
                image = media.image,
                link = media.link
            )
        },
        isReadMore = response.isReadMore,
        appAdTag = ArticleDetail.AppAdTag(
            adTag = response.appAdTag.adTag
        ),
        competitionsTab1 = response.competitionsTab1.getCompetitionsTab(),
        competitionsTab2 = response.competitionsTab2.getCompetitionsTab(),
        inhouseAds = response.inhouseAds.map {
            // Ad links prefer appLink only when it is non-null and has a non-whitespace character,
            // so an appLink of "" or "  " falls back to the web link.
            ArticleDetail.InhouseAds(
                targetId = it.targetId,
                title = it.title,
                position = it.position,
                link = if (it.appLink != null && it.appLink.isNotBlank()) it.appLink else it.link,
                type = it.type.getAdType(),
                image = it.image,
                m3u8 = it.m3u8,
                brightcoveId = it.brightcoveId,
                youtubeId = it.youtubeId,
                adUnitId = it.adUnitId,
                transcodedUrl = it.transcodedUrl
            )
        },
        photoGalleryData = response.photoGalleryData.map {
            // Gallery entries are copied field for field, keeping the response order.
            ArticleDetail.PhotoGalleryData(
                id = it.id,
                title = it.title,
                mobileMain = it.mobileMain,
                mobileThumb = it.mobileThumb
            )
        }
    )

    /**
     * Matching is exact and case-sensitive, and any unknown value becomes Text. For example,
     * "YouTube" or "video" renders as a text body rather than failing, so a new server type needs
     * a branch here to get its own handling.
     */
    private fun String.getBodyType() = when (this) {
        "text" -> ArticleDetail.Body.BodyType.Text
        "header" -> ArticleDetail.Body.BodyType.Header
        "image" -> ArticleDetail.Body.BodyType.Image
        "youtube" -> ArticleDetail.Body.BodyType.YouTube
        "link" -> ArticleDetail.Body.BodyType.Link
        "table" -> ArticleDetail.Body.BodyType.Table
        "widget" -> ArticleDetail.Body.BodyType.Widget
        "brightcove" -> ArticleDetail.Body.BodyType.Brightcove
        "streaks" -> ArticleDetail.Body.BodyType.Streaks
        else -> ArticleDetail.Body.BodyType.Text
    }

    /**
     * Unlike body types, unknown top content types map to None rather than to a fallback renderer.
     * The server value for OtherVideo uses an underscore ("other_video").
     */
    private fun String.getTopContentType() = when(this) {
        "image" -> ArticleDetail.TopContent.ContentType.Image
        "youtube" -> ArticleDetail.TopContent.ContentType.YouTube
        "brightcove" -> ArticleDetail.TopContent.ContentType.Brightcove
        "other_video" -> ArticleDetail.TopContent.ContentType.OtherVideo
        "streaks" -> ArticleDetail.TopContent.ContentType.Streaks
        else -> ArticleDetail.TopContent.ContentType.None
    }

    /**
     * The server value "cloudflare_r2" maps to the CloudFlare type. Any unrecognised ad type
     * becomes None.
     */
    private fun String.getAdType() = when(this) {
        "ad_manager" -> ArticleDetail.InhouseAds.AdType.AdManager
        "image" -> ArticleDetail.InhouseAds.AdType.Image
        "youtube" -> ArticleDetail.InhouseAds.AdType.YouTube
        "brightcove" -> ArticleDetail.InhouseAds.AdType.Brightcove
        "m3u8" -> ArticleDetail.InhouseAds.AdType.M3U8
        "cloudflare_r2" -> ArticleDetail.InhouseAds.AdType.CloudFlare
        else -> ArticleDetail.InhouseAds.AdType.None
    }

    /**
     * Rebuilds both competition tabs with the same rules. Titles get their escaped line breaks
     * restored, item dates are reformatted, and a null or empty item title or url becomes "".
     */
    private fun List<GetArticleDetailResponse.Competition>.getCompetitionsTab(): List<ArticleDetail.Competition> {
        // Entries are collected here in the order of the source list.
        val mutableList = mutableListOf<ArticleDetail.Competition>()
        // map only drives the iteration here; the list it returns is dropped, and the results come
        // from the add calls on mutableList.
        this.map {
            // Titles may arrive with a literal backslash followed by n; replacing that
            // two-character sequence with a real newline makes "A\nB" display on two lines.
            mutableList.add(ArticleDetail.Competition(
                id = it.id,
                title = it.title.replace("\\n", "\n"),
                items = it.items.map { item ->
                    ArticleDetail.Competition.CompetitionItem(
                        date = item.date.getArticleFormattedDate(),
                        title = if (item.title.isNullOrEmpty()) "" else item.title,
                        url = if (item.url.isNullOrEmpty()) "" else item.url,
                        category = item.category,
                        thumbnail = item.thumbnail,
                        label = ArticleDetail.Competition.CompetitionItem.CompetitionLabel(
                            type = item.label.type,
                            text = item.label.text
                        )
                    )
                }
            ))
        }
        // Returns a read-only copy, so callers cannot modify the list that was built here.
        return mutableList.toList()
    }

    /**
     * An empty string stays "" and skips parsing. A non-empty value must match the ISO-like
     * pattern, for example a timestamp ending in an RFC 822 offset such as "+0900". It is then
     * re-rendered as "yyyy.MM.dd HH:mm".
     */
    private fun String.getArticleFormattedDate() =
        if (this.isNotEmpty()) {
            // Fresh formatters are built on each call, so no SimpleDateFormat instance is shared
            // between calls. The parser reads the offset from the input, but the output formatter
            // uses the device's default time zone and locale. A "+0900" timestamp therefore shows
            // a different hour on a device outside that offset. A non-empty string that does not
            // match the pattern makes parse throw ParseException, which propagates out of map.
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.JAPAN
            ).parse(this)?.let { SimpleDateFormat("yyyy.MM.dd HH:mm").format(it) } ?: this
        } else {
            ""
        }
}
