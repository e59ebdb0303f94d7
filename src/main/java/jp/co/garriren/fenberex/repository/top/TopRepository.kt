/*
 * Defines the top-screen repository contract and the mappers that turn API top responses
 * (articles, sections and information entries) into app models. The three internal list mappers
 * are what TopRepositoryImpl calls. Sections reuse the article mapper for their items.
 * Unrecognised type codes fall back to a default: None for article and label types, and Image for
 * media type. A missing label becomes an empty label, while a missing banner, or a user without an
 * ID, becomes null.
 */
package jp.co.garriren.fenberex.repository.top

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonMedia
import jp.co.garriren.fenberex.data.remote.api.response.top.TopArticle
import jp.co.garriren.fenberex.data.remote.api.response.top.TopInformation
import jp.co.garriren.fenberex.data.remote.api.response.top.TopSection
import jp.co.garriren.fenberex.model.top.Article
import jp.co.garriren.fenberex.model.top.Information
import jp.co.garriren.fenberex.model.top.Section
import jp.co.garriren.fenberex.model.top.TopData
import kotlinx.coroutines.flow.StateFlow

interface TopRepository {
    /**
     * With useCache false, which is the default, the API is always called. With true, the cached
     * value is returned when one exists. Null means no data could be loaded.
     */
    suspend fun get(useCache: Boolean = false): TopData?
    suspend fun save(topData: TopData)
    /**
     * Emits what save stores. get never writes the cache, so a fetched result reaches observers
     * only after save is called with it.
     */
    fun observe(): StateFlow<TopData?>
}

internal fun List<TopArticle>.mapArticleList(): List<Article> {
    return map { it.mapArticle() }
}

private fun TopArticle.mapArticle(): Article {
    return Article(
        id = id,
        type = type.mapArticleType(),
        logoUrl = logoUrl,
        caption = caption,
        showVideoMark = showVideoMark,
        label = label.mapArticleLabel(),
        date = date,
        title = title,
        titleDetail = titleDetail,
        banner = banner.mapBanner(),
        destinationUrl = destinationUrl,
        category = category.mapCategory(),
        subCategory = subCategory.mapCategory(),
        mediaType = mediaType.mapMediaType(),
        media = media.mapMedia(),
        user = user.mapUser(),
        playerName = playerName,
        playerPosition = playerPosition
    )
}

/**
 * Any type string other than these three becomes None instead of failing.
 */
private fun String.mapArticleType() = when (this) {
    "article" -> Article.Type.Article
    "link" -> Article.Type.Link
    "video" -> Article.Type.Video
    else -> Article.Type.None
}

/**
 * A null label maps to Article.Label.empty() rather than null, so every mapped article has a
 * label.
 */
private fun TopArticle.Label?.mapArticleLabel() = this?.let {
    Article.Label(
        type = it.type.mapArticleLabelType(),
        text = it.text
    )
} ?: Article.Label.empty()

// Numeric label codes delivered by the API
private fun Int.mapArticleLabelType() = when (this) {
    // Any code other than these five constants becomes None.
    TopArticle.Label.Type.NEW -> Article.Label.Type.New
    TopArticle.Label.Type.LIVE -> Article.Label.Type.Live
    TopArticle.Label.Type.FEATURED -> Article.Label.Type.Featured
    TopArticle.Label.Type.HIGHLIGHT -> Article.Label.Type.Highlight
    TopArticle.Label.Type.MISSED -> Article.Label.Type.Missed
    else -> Article.Label.Type.None
}

/**
 * Unlike the label, a missing banner stays null in the article.
 */
private fun TopArticle.Banner?.mapBanner() = this?.let {
    Article.Banner(
        imageUrl = imageUrl,
        linkUrl = linkUrl
    )
}

/**
 * Only sponsor is defaulted: a missing sponsor becomes an empty string, while label and slug are
 * copied as they are.
 */
private fun TopArticle.Category.mapCategory() = Article.Category(
    label = label,
    slug = slug,
    sponsor = sponsor.orEmpty()
)

/**
 * A null or unknown media type defaults to Image rather than a None value, so every article gets a
 * concrete media type.
 */
private fun String?.mapMediaType() = when (this) {
    "image" -> Article.Media.Type.Image
    "video" -> Article.Media.Type.Video
    else -> Article.Media.Type.Image
}

/**
 * Image and video fields are copied one to one. isBrightcove and isYouTube are computed from the
 * API video object at mapping time.
 */
private fun ApiCommonMedia.mapMedia() = Article.Media(
    image = Article.Media.Image(
        thumbnailUrl = image.thumbnailUrl,
        mediumUrl = image.mediumUrl,
        largeUrl = image.largeUrl,
        originalUrl = image.originalUrl,
        forCarouselUrl = image.forCarouselUrl,
        verticalUrl = image.verticalUrl,
        caption = image.caption
    ),
    video = Article.Media.Video(
        brightcoveId = video.brightcoveId,
        isBrightcove = video.isBrightcove(),
        isYouTube = video.isYoutube(),
        url = Article.Media.Video.Url(
            sd = video.url.sd,
            hd = video.url.hd
        ),
        youtubeId = video.youtubeId,
        adUrl = video.adUrl
    )
)

/**
 * A user without an ID maps to null, and their name and logo are dropped.
 */
private fun TopArticle.User.mapUser() = id?.let { userId ->
    Article.User(
        id = userId,
        name = name,
        logo = logo.let {
            // logo is used without a null check, so every mapped user carries a Logo.
            Article.User.Logo(
                imageUrl = it.imageUrl,
                linkUrl = it.linkUrl
            )
        }
    )
}

internal fun List<TopSection>.mapSectionList(): List<Section> {
    return map { it.mapSection() }
}

/**
 * Section items go through the same article mapper as the pickup and timeline lists, so they get
 * the same fallbacks.
 */
private fun TopSection.mapSection() = Section(
    id = id,
    title = title,
    link = link,
    type = type,
    itemList = itemList.mapArticleList()
)

internal fun List<TopInformation>.mapInfoList(): List<Information> {
    return map { it.mapInformation() }
}

private fun TopInformation.mapInformation() = Information(
    id = id,
    body = body,
    url = url,
    tag = tag,
    createdAt = createdAt
)
