/*
 * Defines the three schedule-screen tap events and how their shared parameters become an event
 * parameter map. Each event class passes a fixed event name, the map built by
 * CommonParams.transformToMap, and the providers list to the AnalyticsEvent constructor. Keys come
 * from the private Params object, so all three events use the same key strings.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

/**
 * 番組表画面に関するアナリティクスの仕様
 */
object AnalyticsSpec {
    /**
     * Every event below is built with this list, so each one goes to Firebase only.
     */
    private val providers = listOf(AnalyticsProvider.Firebase)

    object Event {
        data class CommonParams(
            val category: String,
            val title: String?,
            val linkUrl: String,
        ) {
            fun transformToMap(): Map<String, Any> {
                val map = mutableMapOf<String, Any>(
                    Params.category to category,
                    Params.linkUrl to linkUrl,
                )
                // The title is optional; when it is null the "title" key is left out of the map
                // rather than stored, because the map's values cannot be null.
                title?.let { map[Params.title] = it }
                return map
            }

            fun transformToMap(
                vararg pairs: Pair<String, Any>,
            ): Map<String, Any> =
                transformToMap()
                    .toMutableMap().apply {
                        // Extra pairs are applied after the common keys, so a pair keyed
                        // "category", "title" or "link_url" overwrites that value; with duplicate
                        // keys the last pair wins.
                        pairs.forEach { (key, value) ->
                            set(key, value)
                        }
                    }.toMap()
        }

        // 番組の通知ボタンがタップされた
        class TapNotification(
            params: CommonParams,
        ) : AnalyticsEvent(
            name = "schedule_notification_tap",
            params = params.transformToMap(),
            providers = providers,
        )

        // 番組表がタップされた
        class TapToday(
            params: CommonParams,
        ) : AnalyticsEvent(
            name = "schedule_timetable_tap",
            params = params.transformToMap(),
            providers = providers,
        )

        // 番組の本日の放送ボタンがタップされた
        class TapTodayLive(
            params: CommonParams,
        ) : AnalyticsEvent(
            name = "schedule_today_live_tap",
            params = params.transformToMap(),
            providers = providers,
        )

        /**
         * パラメータの識別子を管理するクラス
         * 各イベントで共通のパラメータ用
         */
        private object Params {
            const val category = "category"
            const val title = "title"
            const val linkUrl = "link_url"
        }
    }
}
