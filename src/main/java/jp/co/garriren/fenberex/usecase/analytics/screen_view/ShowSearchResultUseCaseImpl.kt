/*
 * Sends the ShowSearchResult analytics event through the injected AnalyticsEventSender on every
 * invocation, with no arguments and no state of its own.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowSearchResultUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowSearchResultUseCase {
    override operator fun invoke() = sender.sendEvent(AnalyticsSpec.Event.ShowSearchResult)
}
