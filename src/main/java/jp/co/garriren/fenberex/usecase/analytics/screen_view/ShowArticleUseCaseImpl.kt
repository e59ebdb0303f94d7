/*
 * Each call builds a new ShowArticle event, with screen_class "/p/{id}/", and passes it to the
 * injected AnalyticsEventSender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowArticleUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowArticleUseCase {
    override fun invoke(id: String, title: String) {
        sender.sendEvent(AnalyticsSpec.Event.ShowArticle(id, title))
    }
}
