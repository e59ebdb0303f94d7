/*
 * Defines the article analytics events as AnalyticsEvent subclasses. Each class fixes an event
 * name, a parameter map keyed by the Param constants, and a provider list. The use case
 * implementations in this package build one of these events and pass it to a sender. Params turns
 * the shared category, title and link fields into a map, optionally with extra pairs. Common
 * supplies the Firebase-only provider list by default, and the classes extending AnalyticsEvent
 * directly pass that same list explicitly, so every event declared here targets only Firebase.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

object AnalyticsSpec {

    object Event {
        /**
         * Shared provider list holding only Firebase, given to every event below either through
         * Common's default or by explicit argument. Adding a provider here changes the providers
         * that all of these events receive.
         */
        private val commonAnalyticsProviders = listOf(AnalyticsProvider.Firebase)

        /**
         * 記事イベントの共通パラメータ
         */
        data class Params(
            val category: String,
            val title: String,
            val linkUrl: String
        ) {
            // Builds the three base entries. The keys are written as literals, so they must stay
            // equal to Param.category, Param.title and Param.linkUrl. For example, linkUrl is
            // stored under "link_url".
            fun toAnalyticsParams(): Map<String, Any> {
                return mapOf("category" to category, "title" to title, "link_url" to linkUrl)
            }

            // Starts from the three base entries and adds each extra pair in order. An extra key
            // equal to a base key overwrites that entry, and among duplicate extras the last one
            // wins. For example, Param.screenElementTag to "banner" yields a four-entry map, while
            // "title" to "X" replaces the title.
            fun toAnalyticsParams(vararg params: Pair<String, Any>): Map<String, Any> {
                // The mutable copy exists only for merging, and toMap at the end returns the
                // result as a read-only Map.
                return toAnalyticsParams().toMutableMap().apply {
                    params.forEach { param ->
                        put(param.first, param.second)
                    }
                }.toMap()
            }
        }

        /**
         * Base for events that use the Firebase-only list unless a caller passes another providers
         * list. It adds no behavior beyond forwarding name, params and providers to
         * AnalyticsEvent.
         */
        open class Common(name: String, params: Map<String, Any>, providers: List<AnalyticsProvider> = commonAnalyticsProviders) :
            AnalyticsEvent(name, params, providers = providers)

        /**
         * Parameter key strings shared by the event classes. Changing a value renames the key in
         * every event that references that constant, but not in Params, which writes its base keys
         * as literals.
         */
        object Param {
            const val category = "category"
            const val title = "title"
            /**
             * Keys used by ArticleScreenView when building the screen_view event.
             */
            const val screenName = "screen_name"
            const val screenClass = "screen_class"

            const val linkUrl = "link_url"

            /**
             * Extra key that TapArticleCompetition appends to the shared Params entries.
             */
            const val screenElementTag = "screen_element_tag"
            /**
             * Key for the video URL that all four video events send alongside category.
             */
            const val videoUrl = "video_url"
            const val videoId = "video_id"
            const val videoTitle = "video_title"

            /**
             * Key under which the inhouse ad impression and tap events store their targetId
             * argument.
             */
            const val target = "target"

            /**
             * Key for the position string of the inhouse ad impression and tap events.
             */
            const val position = "position"
        }

        /**
         * コンペイベント送信
         */
        class TapArticleCompetition(
            params: Params,
            screenElementTag: String
        ) : Common(
            "article_competition_tap",
            params.toAnalyticsParams(Param.screenElementTag to screenElementTag)
        )

        /**
         * Read More's タップを送信
         */
        class TapArticleReadMore(
            title: String,
            url: String
        ) : Common(
            "article_read_more_tap",
            mapOf(
                Param.title to title,
                Param.linkUrl to url
            )
        )

        /*
        * 記事詳細での自社広告インプレッション送信*/
        class ImpInhouseAdInArticleDetail(
            linkUrl: String,
            position: String,
            title: String,
            targetId: String
        ) : AnalyticsEvent(
            "pg_article_inhouse_ad_imp",
            mapOf(
                Param.linkUrl to linkUrl,
                Param.position to position,
                Param.title to title,
                Param.target to targetId
            ),
            providers = commonAnalyticsProviders
        )

        /**
         * 記事詳細での自社広告タップ送信
         */
        class TapInhouseAdInArticleDetail(
            linkUrl: String,
            position: String,
            title: String,
            targetId: String
        ) : AnalyticsEvent(
            "pg_article_inhouse_ad_tap",
            mapOf(
                Param.linkUrl to linkUrl,
                Param.position to position,
                Param.title to title,
                Param.target to targetId
            ),
            providers = commonAnalyticsProviders
        )

        /**
         * 記事での動画再生開始時の送信
         */
        class ArticleVideoBegin(
            videoUrl: String,
            category: String?,
        ) : AnalyticsEvent(
            "video__begin",
            mapOf(
                Param.videoUrl to videoUrl,
                Param.category to category
            ),
            providers = commonAnalyticsProviders
        )

        /**
         * 記事での動画再生を終了時の送信
         */
        class ArticleVideoComplete(
            videoUrl: String,
            category: String?
        ) : AnalyticsEvent(
            "video__complete",
            mapOf(
                Param.videoUrl to videoUrl,
                Param.category to category
            ),
            providers = commonAnalyticsProviders
        )


        /**
         * 記事での広告動画再生開始時の送信
         */
        class ArticleAdVideoBegin(
            videoUrl: String,
            category: String?,
        ) : AnalyticsEvent(
            "video__ad_start",
            mapOf(
                Param.videoUrl to videoUrl,
                Param.category to category
            ),
            providers = commonAnalyticsProviders
        )

        /**
         * 記事での広告動画再生を終了時の送信
         */
        class ArticleAdVideoComplete(
            videoUrl: String,
            category: String?,
        ) : AnalyticsEvent(
            "video__ad_complete",
            mapOf(
                Param.videoUrl to videoUrl,
                Param.category to category
            ),
            providers = commonAnalyticsProviders
        )

        /*
        * 画面遷移時の送信*/
        class ArticleScreenView(
            screenName: String,
            screenClass: String
        ) : Common(
            "screen_view",
            mapOf(
                Param.screenName to screenName,
                Param.screenClass to screenClass
            )
        )

    }

}
