/*
 * Sending contract for the comment feature's analytics events.
 */
package com.fenberex.feature.anyteam.presentation.common.analytics

import timber.log.Timber

interface AnyteamAnalyticsSender {
    /**
     * The default body only logs the name and params at debug level and sends nothing.
     */
    fun sendEvent(e: AnyteamAnalyticsEvent) = Timber.d("debug only - at_event: ${e.name}, at_params: ${e.params}")
}
