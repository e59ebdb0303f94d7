/*
 * Public holder of the shared article event fields, converted to the internal
 * AnalyticsSpec.Event.Params before building events.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

/**
 * 記事イベントのパラメータ
 */
data class ArticleEventParams(
    val category: String,
    val title: String,
    val linkUrl: String
) {
    internal fun toAnalyticsParams(): AnalyticsSpec.Event.Params {
        return AnalyticsSpec.Event.Params(category = category, title = title, linkUrl = linkUrl)
    }
}
