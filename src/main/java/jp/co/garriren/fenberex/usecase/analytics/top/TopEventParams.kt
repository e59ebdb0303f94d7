/*
 * Holds the category, title and link of a tapped top-screen item; toAnalyticsParams maps them in
 * that order into the analytics params.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

data class TopEventParams(
    val category: String,
    val title: String,
    val linkUrl: String
) {
    internal fun toAnalyticsParams(): AnalyticsSpec.Event.Params =
        AnalyticsSpec.Event.Params(category, title, linkUrl)
}
