/*
 * Reports an impression of an in-house ad inside an article by passing the link URL, position,
 * title and target ID, in that order, into one event for the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ImpInhouseAdInArticleUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : ImpInhouseAdInArticleUseCase {
    override fun invoke(linkUrl: String, position: String, title: String, targetId: String) {
        sender.sendEvent(
            AnalyticsSpec.Event.ImpInhouseAdInArticleDetail(
                linkUrl,
                position,
                title,
                targetId
            )
        )
    }
}
