/*
 * Forwards every event unchanged to the injected AnalyticsEventSender, overriding the interface's
 * log-only default.
 */
package jp.co.vk.ui.util.analytics

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class VkAnalyticsSenderImpl @Inject constructor(private val sender: AnalyticsEventSender) : VkAnalyticsSender {
    override fun sendEvent(e: VkAnalyticsEvent) =
        sender.sendEvent(e)
}
