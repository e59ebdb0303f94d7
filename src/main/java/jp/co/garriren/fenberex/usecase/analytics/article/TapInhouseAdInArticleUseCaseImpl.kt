/*
 * Reports a tap on an in-house ad inside an article. The link URL, position, title and target ID
 * go, in this order, into one event sent through the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapInhouseAdInArticleUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : TapInhouseAdInArticleUseCase {
    override fun invoke(linkUrl: String, position: String, title: String, targetId: String) {
        sender.sendEvent(
            AnalyticsSpec.Event.TapInhouseAdInArticleDetail(
                linkUrl,
                position,
                title,
                targetId
            )
        )
    }
}
