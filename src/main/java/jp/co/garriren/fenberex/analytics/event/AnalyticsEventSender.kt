/*
 * Contract with one call for dispatching an AnalyticsEvent and one for an AnalyticsProperty.
 */
package jp.co.garriren.fenberex.analytics.event

interface AnalyticsEventSender {
    fun sendEvent(event: AnalyticsEvent)
    fun sendProperty(property: AnalyticsProperty)
}
