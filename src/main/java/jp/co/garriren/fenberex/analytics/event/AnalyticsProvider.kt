/*
 * Destinations that an event, a filter param or a property can name in its providers list.
 */
package jp.co.garriren.fenberex.analytics.event

enum class AnalyticsProvider {
    Firebase,
    CloudFront,
}
