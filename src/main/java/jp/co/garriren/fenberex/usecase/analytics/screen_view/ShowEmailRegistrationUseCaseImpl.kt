/*
 * Sends the ShowEmailRegistration object through the injected sender, so every call passes the
 * same event instance.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowEmailRegistrationUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowEmailRegistrationUseCase {
    override fun invoke() {
        sender.sendEvent(AnalyticsSpec.Event.ShowEmailRegistration)
    }
}
