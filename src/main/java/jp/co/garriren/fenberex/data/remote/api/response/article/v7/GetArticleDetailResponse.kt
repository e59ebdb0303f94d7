/*
 * Decoding an article detail JSON payload fills this tree of nested data classes in one pass
 * through the serializers that the kotlinx.serialization plugin generates for each @Serializable
 * class. The top-level response holds the article's metadata, its lead content, body blocks,
 * categories, related links, competitions, in-house ads and photos, each mapped from a snake_case
 * key by @SerialName. The classes only carry decoded values and have no behaviour of their own, so
 * their required and defaulted fields set which payload shapes decode.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out of the JSON: absent lists decode as empty, and absent
 * nullable fields as null. Fields without them, such as id, title, top_content, category_1,
 * is_read_more and ad_tag, must be present or decoding fails.
 */
@Serializable
data class GetArticleDetailResponse(
    @SerialName("id")
    val id: Int,
    @SerialName("title")
    val title: String,
    @SerialName("date")
    val date: String,
    @SerialName("url")
    val url: String,
    @SerialName("top_content")
    val topContent: TopContent,
    @SerialName("body_summary")
    val bodySummary: String,
    @SerialName("app_body")
    val appBody: List<Body> = emptyList(),
    @SerialName("category_1")
    val category1: Category,
    @SerialName("category_2")
    val category2: Category? = null,
    @SerialName("related_articles")
    val relatedArticles: List<RelatedArticle> = emptyList(),
    @SerialName("media_info")
    val mediaInfo: MediaInfo? = null,
    @SerialName("is_read_more")
    val isReadMore: Boolean,
    @SerialName("ad_tag")
    val appAdTag: AppAdTag,
    @SerialName("competitions_tab1")
    val competitionsTab1: List<Competition> = emptyList(),
    @SerialName("competitions_tab2")
    val competitionsTab2: List<Competition> = emptyList(),
    @SerialName("inhouse_ads")
    val inhouseAds: List<InhouseAds> = emptyList(),
    @SerialName("photo")
    val photoGalleryData: List<PhotoGalleryData> = emptyList(),
) {
    /**
     * Only the "android" key of the ad_tag object is read, and it has a default. A payload with an
     * empty ad_tag object still decodes, although ad_tag itself is required.
     */
    @Serializable
    data class AppAdTag(@SerialName("android") val adTag: String = "")

    /**
     * One app_body block: only type is required, and every other field defaults to null, so each
     * block carries only the fields it uses. The autoplay key here is is_youtube_autoplay, while
     * TopContent reads is_youtube_auto_play, so the two spellings are not interchangeable.
     */
    @Serializable
    data class Body(
        val id: Int? = null,
        val type: String,
        val body: String? = null,
        val source: String? = null,
        val caption: String? = null,
        val account: String? = null,
        val url: String? = null,
        @SerialName("is_youtube_shorts")
        val isYoutubeShorts: Boolean? = null,
        @SerialName("is_youtube_autoplay")
        val isYoutubeAutoPlay: Boolean? = null,
        val streaks: StreaksBody? = null
    ) {
        /**
         * The empty companion gives Body.Companion a name that extension functions can be declared
         * on; it holds no members of its own.
         */
        companion object
    }

    /**
     * @property label カテゴリーラベル
     * @property slug カテゴリー
     * @property isActive 選択状態
     * @property articles 記事一覧
     */
    @Serializable
    data class Category(
        val label: String,
        val slug: String,
        @SerialName("is_active")
        val isActive: Boolean,
        val articles: List<Article> = listOf(),
    ) {
        /**
         * @property title 記事タイトル
         * @property link 記事のリンク
         * @property thumbnail サムネイル画像
         * @property date 記事日時
         * @property isNew NEW有無
         */
        @Serializable
        data class Article(
            val title: String,
            val link: String,
            val thumbnail: String,
            val date: String,
            @SerialName("is_new")
            val isNew: Boolean,
        )
    }

    /**
     * @property id トーナメント・リーグID
     * @property title タイトル
     * @property items 大会情報
     */
    @Serializable
    data class Competition(
        val id: Int,
        val title: String,
        // Optional in the payload; missing items decode to an empty list
        val items: List<CompetitionItem> = emptyList()
    ) {

        /**
         * title and url are nullable but have no default, so under default Json settings their
         * keys must be present, though their values may be null.
         */
        @Serializable
        data class CompetitionItem(
            val date: String,
            val title: String?,
            val url: String?,
            val category: String,
            val thumbnail: String,
            val label: CompetitionLabel
        ) {
            /**
             * Both fields are required; type is an integer code passed through as decoded, without
             * mapping to any enum.
             */
            @Serializable
            data class CompetitionLabel(
                val type: Int,
                val text: String
            )
        }
    }

    /**
     * target_id, title, position, link and type must be present, and the media fields are
     * optional. The Android ad unit comes from the android_ad_unit_id key.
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

    /**
     * All three fields are required whenever media_info is present; the whole object may be
     * absent.
     */
    @Serializable
    data class MediaInfo(
        val name: String,
        val image: String,
        val link: String,
    )

    /**
     * Each related article needs both title and link; an entry missing either fails the whole
     * response.
     */
    @Serializable
    data class RelatedArticle(
        val title: String,
        val link: String,
    )

    /**
     * An entry in the "photo" list; the mobile_main and mobile_thumb keys supply the main image
     * and thumbnail.
     */
    @Serializable
    data class PhotoGalleryData(
        val id: Int,
        val title: String,
        @SerialName("mobile_main") val mobileMain: String,
        @SerialName("mobile_thumb") val mobileThumb: String,
    )

    /**
     * Only type is required, and every other field defaults to null, so an image lead and a video
     * lead decode into the same class with different fields set.
     */
    @Serializable
    data class TopContent(
        @SerialName("type") val type: String,
        @SerialName("mobile_image") val mobileImage: String? = null,
        @SerialName("brightcove_id") val brightcoveId: String? = null,
        @SerialName("youtube_id") val youtubeId: String? = null,
        @SerialName("is_youtube_shorts") val isYoutubeShorts: Boolean? = null,
        @SerialName("is_youtube_auto_play") val isYoutubeAutoPlay: Boolean? = null,
        @SerialName("streaks") val streaks: Streaks? = null,
        @SerialName("other_video") val otherVideo: OtherVideo? = null,
        @SerialName("caption") val caption: String? = null,
    ) {
        // When other_video is present, its sp_sd key must be too.
        @Serializable
        data class OtherVideo(
            @SerialName("sp_sd")
            val spSd: String,
        )
    }

    /**
     * Used by TopContent, so it needs media_id alongside project_id and api_key.
     */
    @Serializable
    data class Streaks(
        @SerialName("project_id") val projectId: String,
        @SerialName("media_id") val mediaId: String,
        @SerialName("api_key") val apiKey: String,
    )

    /**
     * Used by body blocks; it has no media_id field, unlike Streaks.
     */
    @Serializable
    data class StreaksBody(
        @SerialName("project_id") val projectId: String,
        @SerialName("api_key") val apiKey: String,
    )
}
