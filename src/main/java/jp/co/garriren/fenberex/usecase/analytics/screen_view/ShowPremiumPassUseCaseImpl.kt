/*
 * Wraps the given product id and title in a ShowPremiumPass event and hands it to the injected
 * AnalyticsEventSender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowPremiumPassUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowPremiumPassUseCase {
    /**
     * Both strings go into the event unchanged and in this order; nothing is checked, so empty
     * values are sent as they are.
     */
    override operator fun invoke(productId: String, title: String) =
        sender.sendEvent(AnalyticsSpec.Event.ShowPremiumPass(productId, title))
}
