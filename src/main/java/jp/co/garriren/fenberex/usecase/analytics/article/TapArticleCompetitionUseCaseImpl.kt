/*
 * Reports an article competition tap. The article parameters are converted with toAnalyticsParams,
 * and the result is sent with the screen element tag as one event through the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapArticleCompetitionUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : TapArticleCompetitionUseCase {
    override operator fun invoke(
        params: ArticleEventParams,
        screenElementTag: String
    ) {
        sender.sendEvent(
            AnalyticsSpec.Event.TapArticleCompetition(
                params.toAnalyticsParams(),
                screenElementTag
            ))
    }
}
