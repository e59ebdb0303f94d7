/*
 * Abstract analytics event holding a name, optional params and filteredParams, and a providers
 * list that each subclass must supply.
 */
package jp.co.garriren.fenberex.analytics.event

abstract class AnalyticsEvent(
    val name: String,
    val params: Map<String, Any?> = emptyMap(),
    val filteredParams: List<AnalyticsFilterParam> = listOf(),
    val providers: List<AnalyticsProvider>,
)
