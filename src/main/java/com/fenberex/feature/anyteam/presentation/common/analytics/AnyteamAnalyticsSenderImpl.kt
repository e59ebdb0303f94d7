/*
 * Implementation bound by AnyteamAnalyticsModule; it forwards each event unchanged to the app-wide
 * AnalyticsEventSender instead of the interface's log-only default.
 */
package com.fenberex.feature.anyteam.presentation.common.analytics

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class AnyteamAnalyticsSenderImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : AnyteamAnalyticsSender {
    override fun sendEvent(e: AnyteamAnalyticsEvent) {
        sender.sendEvent(e)
    }
}
