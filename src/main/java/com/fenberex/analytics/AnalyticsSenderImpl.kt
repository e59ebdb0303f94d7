/*
 * Sends each analytics event and property to the providers listed on it. CloudFront events are
 * only logged, and CloudFront properties are ignored. Firebase entries go to the FirebaseSender. A
 * Firebase "screen_view" event also builds an au ID PV log and hands it to the use case in a
 * coroutine on appScope.
 */
package com.fenberex.analytics

import com.fenberex.feature.auid.service.model.AuIdLog
import com.fenberex.feature.auid.service.usecase.SendAuIdLogUseCase
import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender
import jp.co.garriren.fenberex.analytics.event.AnalyticsProperty
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AnalyticsSenderImpl(
    private val appScope: CoroutineScope,
    private val firebaseSender: FirebaseSender,
    private val sendAuIdLog: SendAuIdLogUseCase,
) : AnalyticsEventSender {
    /**
     * Dispatch runs once per entry in providers, so an event listing Firebase twice would be sent
     * twice.
     */
    override fun sendEvent(event: AnalyticsEvent) {
        event.providers.forEach { provider ->
            when (provider) {
                AnalyticsProvider.CloudFront -> {
                    Timber.d("CloudFront event skipped: ${event.name}")
                }
                AnalyticsProvider.Firebase -> {
                    firebaseSender.sendEvent(event)
                    // The PV log lives in the Firebase branch, so an event without Firebase among
                    // its providers never yields an au ID log.
                    sendAuIdPvEvent(event)
                }
            }
        }

        Timber.d(
            "sendEvent: name - ${event.name}, params - ${event.params}, providers - ${event.providers}"
        )
    }

    override fun sendProperty(property: AnalyticsProperty) {
        property.providers.forEach { provider ->
            when (provider) {
                AnalyticsProvider.CloudFront -> {}
                AnalyticsProvider.Firebase -> firebaseSender.sendProperty(property)
            }
        }

        Timber.d(
            "sendProperty: name - ${property.name}, " +
                "parameter - ${property.parameter}, " +
                "providers - ${property.providers}"
        )
    }

    /**
     * イベントが画面表示の場合に、au ID の PV ログを送信する処理
     */
    private fun sendAuIdPvEvent(event: AnalyticsEvent) {
        if (event.name == "screen_view") {
            // Launching on appScope lets sendEvent return without waiting, and any failure in the
            // use case surfaces in that coroutine rather than in the caller.
            appScope.launch {
                val screenName = event.params["screen_name"] as? String
                val screenClass = event.params["screen_class"] as? String
                // Both params must be present and must be Strings. A missing or non-String value
                // drops the PV log silently. screen_class is passed first and screen_name second.
                if (screenName != null && screenClass != null) {
                    val log =
                        AuIdLog.Pv(
                            screenClass,
                            screenName,
                        )

                    sendAuIdLog(log)
                }
            }
        }
    }
}
