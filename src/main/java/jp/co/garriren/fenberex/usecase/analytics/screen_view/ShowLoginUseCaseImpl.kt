/*
 * Sends the ShowLogin analytics event through the injected AnalyticsEventSender each time this use
 * case is invoked; it holds no other state.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowLoginUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowLoginUseCase {
    override operator fun invoke() = sender.sendEvent(AnalyticsSpec.Event.ShowLogin)
}
