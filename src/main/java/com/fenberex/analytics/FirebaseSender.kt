/*
 * Declares the contract that AnalyticsSenderImpl uses to forward Firebase events and properties.
 */
package com.fenberex.analytics

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProperty

interface FirebaseSender {
    fun sendEvent(event: AnalyticsEvent)
    fun sendProperty(property: AnalyticsProperty)
}
