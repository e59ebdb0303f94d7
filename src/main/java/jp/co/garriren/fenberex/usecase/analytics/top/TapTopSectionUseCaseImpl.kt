/*
 * Sends a top-screen section tap event to analytics, pairing the shared category, title and link
 * params with the tag of the tapped element.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapTopSectionUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : TapTopSectionUseCase {

    override fun invoke(params: TopEventParams, screenElementTag: String) {
        // The element tag travels beside the converted params, not inside them.
        sender.sendEvent(
            AnalyticsSpec.Event.TapTopSection(
                params.toAnalyticsParams(),
                screenElementTag
            )
        )
    }
}
