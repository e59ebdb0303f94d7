/*
 * Each call builds a new ShowComicsDetail event, with screen_class "/comics/{id}/", and passes it
 * to the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ShowComicsDetailUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : ShowComicsDetailUseCase {
    override fun invoke(id: String) {
        sender.sendEvent(AnalyticsSpec.Event.ShowComicsDetail(id))
    }
}
