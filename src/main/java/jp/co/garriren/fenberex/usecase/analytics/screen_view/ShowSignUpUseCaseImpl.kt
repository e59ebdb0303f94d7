/*
 * Sends the ShowSignUp analytics event through the injected AnalyticsEventSender on every
 * invocation, with no arguments or state of its own.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowSignUpUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowSignUpUseCase {
    override operator fun invoke() = sender.sendEvent(AnalyticsSpec.Event.ShowSignUp)
}
