/*
 * Sends the ShowComicsTop object through the injected sender, so every call passes the same
 * instance.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowComicsTopUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowComicsTopUseCase {
    override fun invoke() {
        sender.sendEvent(AnalyticsSpec.Event.ShowComicsTop)
    }
}
