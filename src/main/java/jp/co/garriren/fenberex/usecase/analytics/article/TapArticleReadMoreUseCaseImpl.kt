/*
 * Reports a read-more tap by passing the title and URL directly into one event and handing it to
 * the injected sender, with no checks on either value.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapArticleReadMoreUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : TapArticleReadMoreUseCase {
    override fun invoke(title: String, url: String) {
        sender.sendEvent(AnalyticsSpec.Event.TapArticleReadMore(title, url))
    }
}
