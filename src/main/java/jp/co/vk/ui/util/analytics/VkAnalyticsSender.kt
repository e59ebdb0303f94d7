/*
 * Analytics sender contract; by default sendEvent only writes the event to the Timber debug log.
 */
package jp.co.vk.ui.util.analytics

import timber.log.Timber

interface VkAnalyticsSender {
    fun sendEvent(e: VkAnalyticsEvent) {
        Timber.d("debug only - vk_event: ${e.name}, vk_params: ${e.params}")
    }
}
