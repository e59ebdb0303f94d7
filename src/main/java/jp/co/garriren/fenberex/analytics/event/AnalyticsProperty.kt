/*
 * Abstract named value passed to sendProperty, with a non-null parameter and a provider list that
 * defaults to both providers.
 */
package jp.co.garriren.fenberex.analytics.event

abstract class AnalyticsProperty(
    val name: String,
    val parameter: Any,
    val providers: List<AnalyticsProvider> = listOf(
        AnalyticsProvider.Firebase,
        AnalyticsProvider.CloudFront
    )
)
