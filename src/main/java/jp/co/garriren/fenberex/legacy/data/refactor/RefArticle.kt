/*
 * Mutable, Java-serializable article model that holds content, media, related links, ad and user
 * data. The companion holds string values for article kinds and media kinds.
 */
package jp.co.garriren.fenberex.legacy.data.refactor

import java.io.Serializable

/**
 * Class implements article structure
 * Model of Article
 */
class RefArticle : Serializable {
    var id: Int = 0
    var isArticleLink: Boolean = false
    var url: String? = null
    var date: String? = null
    var title: String? = null
    var titleDetail: String? = null
    var articleTag: String? = null
    var articleType: String? = null
    var thumbnailText: String? = null
    var videoMark: Boolean = false
    var category: RefCategory? = null
    var subCategory: RefCategory? = null
    var mediaType: String? = null
    var mediaImage: MediaImage? = null
    var mediaVideo: MediaVideo? = null
    var photos: List<Photo>? = null
    var body: String? = null
    var isShowImage: Boolean = false
    var relatedLinks: List<RefLink>? = null
    /**
     * Nested articles are serialized together with this one, so the whole related graph is written
     * out.
     */
    var relatedArticles: List<RefArticle>? = null
    var playerName: String? = null
    var playerPosition: String? = null
    var imageBanner: RefImageBanner? = null
    var imageTheme: String? = null
    var linkReadMore: String? = null
    var lodeoAd: RefLodeoAd? = null
    var user: RefUser? = null
    /**
     * Transient, so Java serialization skips this field and a deserialized copy reads 0.
     */
    @Transient
    var rankingPosition: Int = 0 // Ranking position of article
    /**
     * Also transient, so it is lost on serialization just like rankingPosition.
     */
    @Transient
    var type: Int = 0
    var caption: String? = null
    var idUniqueVideo: Int = 0
    var curPlay: Long = 0L
    var hasRichAd: Boolean = false

    companion object {

        /**
         * ARTICLE_TYPE_VIDEO and TYPE_VIDEO share the same string, so a plain comparison cannot
         * tell which set a value came from.
         */
        const val ARTICLE_TYPE_ARTICLE = "article"
        const val ARTICLE_TYPE_LINK = "link"
        const val ARTICLE_TYPE_VIDEO = "video"

        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }

}
