package jp.co.garriren.fenberex.usecase.analytics.schedule

/**
 * スケジュール画面関連のイベントパラメータ
 * @param category カテゴリ
 * @param title 番組名
 * @param linkUrl リンク先URL
 */
data class ScheduleEventParams(
    val category: String,
    val title: String? = null,
    val linkUrl: String,
) {
    /**
     * Copies fields one to one; a null title means the event carries no title parameter.
     */
    internal fun toAnalyticsParams(): AnalyticsSpec.Event.CommonParams =
        AnalyticsSpec.Event.CommonParams(
            category = category,
            title = title,
            linkUrl = linkUrl,
        )
}
