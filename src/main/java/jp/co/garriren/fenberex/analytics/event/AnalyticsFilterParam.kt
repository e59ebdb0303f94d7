/*
 * Abstract name and value pair carried in an event's filteredParams, sent to both providers unless
 * a subclass passes its own list.
 */
package jp.co.garriren.fenberex.analytics.event

abstract class AnalyticsFilterParam(
    val name: String,
    val parameter: Any,
    val providers: List<AnalyticsProvider> = listOf(
        AnalyticsProvider.Firebase,
        AnalyticsProvider.CloudFront
    )
) {
    /**
     * Prints all three fields, for example {name=a,parameter=1,providers=[Firebase, CloudFront]}.
     */
    override fun toString(): String =
        "{name=$name,parameter=$parameter,providers=$providers}"
}
