/*
 * Holds the parameter key strings for the stats video events; StatsVideoAnalyticsUseCaseImpl reads
 * them when it builds its parameter map.
 */
package jp.co.garriren.fenberex.usecase.analytics.stats

object AnalyticsSpec {

    object Event {
        object Param {
            /** タイトル */
            const val title = "title"
            /** 表示ビデオURL */
            const val videoUrl = "video_url"
            /** 遷移先URL */
            const val linkUrl = "link_url"
        }
    }
}
