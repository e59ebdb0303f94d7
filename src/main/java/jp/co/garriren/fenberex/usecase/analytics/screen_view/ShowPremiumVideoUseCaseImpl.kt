/*
 * Wraps the given product id and title in a ShowPremiumVideo event and hands it to the injected
 * AnalyticsEventSender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowPremiumVideoUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowPremiumVideoUseCase {
    /**
     * Both strings go into the event unchanged and in this order; nothing is checked, so empty
     * values are sent as they are.
     */
    override operator fun invoke(productId: String, title: String) =
        sender.sendEvent(AnalyticsSpec.Event.ShowPremiumVideo(productId, title))
}
