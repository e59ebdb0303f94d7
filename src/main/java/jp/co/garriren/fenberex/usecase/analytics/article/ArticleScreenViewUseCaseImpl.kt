/*
 * Forwards the screen name and class unchanged into an ArticleScreenView event and sends it
 * through the injected sender, with no derived values.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

internal class ArticleScreenViewUseCaseImpl @Inject constructor(private val sender: AnalyticsEventSender) : ArticleScreenViewUseCase {

    override fun invoke(screenName: String, screenClass: String) {
        sender.sendEvent(AnalyticsSpec.Event.ArticleScreenView(screenName = screenName, screenClass = screenClass))
    }
}
