/*
 * Sends the ShowSearch analytics event through the injected AnalyticsEventSender on every
 * invocation, with no arguments or state of its own.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowSearchUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowSearchUseCase {
    override operator fun invoke() = sender.sendEvent(AnalyticsSpec.Event.ShowSearch)
}
