/*
 * Each call builds a new ShowArticleOutline event, with screen_class "/p/{id}/outline", from the
 * arguments and hands it to the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowArticleOutlineUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowArticleOutlineUseCase {
    override fun invoke(id: String, title: String) {
        sender.sendEvent(AnalyticsSpec.Event.ShowArticleOutline(id, title))
    }
}
