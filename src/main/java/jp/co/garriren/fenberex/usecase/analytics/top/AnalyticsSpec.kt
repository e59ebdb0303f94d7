/*
 * Defines the analytics events fired by taps on the top screen, each a Common subclass that
 * supplies its own event name. Every event starts from the category, title and link URL held in
 * Params. Primary and secondary pickup taps and section and competition taps add a
 * screen_element_tag value, while timeline article taps send only the three base fields. Common
 * sends to Firebase unless another provider list is given.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

object AnalyticsSpec {

  object Event {

    object Param {

      /** 記事カテゴリ */
      const val category = "category"

      /** 記事タイトル */
      const val title = "title"

      /** 記事リンクURL */
      const val linkUrl = "link_url"

      /** スクリーン要素タグ */
      const val screenElementTag = "screen_element_tag"

      /** 動画ID */
      const val videoId = "video_id"

      /** 動画タイトル */
      const val videoTitle = "video_title"
    }

    data class Params(
      val category: String,
      val title: String,
      val linkUrl: String,
    ) {

      fun toAnalyticsParams(): Map<String, Any> {
        return mapOf(
          Param.category to category,
          Param.title to title,
          Param.linkUrl to linkUrl,
        )
      }

      /**
       * Extras are put after the base keys, so a pair whose key matches category, title or
       * link_url replaces that base value; the result is a read-only copy.
       */
      fun toAnalyticsParams(vararg params: Pair<String, Any>): Map<String, Any> {
        return toAnalyticsParams().toMutableMap()
          .also { map -> map.putAll(params) }
          .toMap()
      }
    }

    open class Common(
      name: String,
      params: Map<String, Any>,
      providers: List<AnalyticsProvider> = listOf(AnalyticsProvider.Firebase),
    ) : AnalyticsEvent(name, params, providers = providers)

    /**
     * The tag is the index plus one, sent as a string, so index 0 becomes "1";
     * TapTopSecondaryPickup derives its tag the same way.
     */
    class TapTopPrimaryPickup(params:Params, screenElementIndex: Int) : Common(
      name = "top_primary_pickup_tap",
      params = params.toAnalyticsParams(
        Param.screenElementTag to (screenElementIndex + 1).toString()
      )
    )

    class TapTopSecondaryPickup(params:Params, screenElementIndex: Int) : Common(
      name = "top_secondary_pickup_tap",
      params = params.toAnalyticsParams(
        Param.screenElementTag to (screenElementIndex + 1).toString()
      )
    )

    /**
     * Unlike the pickup events, section and competition taps send the caller's tag string as is,
     * with no index arithmetic.
     */
    class TapTopSection(params:Params, screenElementTag: String) : Common(
      name = "top_section_tap",
      params = params.toAnalyticsParams(
        Param.screenElementTag to screenElementTag
      )
    )

    class TapTopCompetition(params:Params, screenElementTag: String) : Common(
      name = "top_competition_tap",
      params = params.toAnalyticsParams(
        Param.screenElementTag to screenElementTag
      )
    )

    class TapTopTimelineArticle(params:Params) : Common(
      name = "top_timeline_article_tap",
      params = params.toAnalyticsParams()
    )
  }
}
