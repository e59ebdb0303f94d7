package jp.co.vk.ui.util.analytics

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class VkAnalyticsSenderImpl @Inject constructor(private val sender: AnalyticsEventSender) : VkAnalyticsSender {
    /**
     * The cast throws ClassCastException for any event that isn't also an AnalyticsEvent.
     */
    override fun sendEvent(e: VkAnalyticsEvent) =
        sender.sendEvent(e as AnalyticsEvent)
}
