/*
 * Reports a timeline article tap by converting TopEventParams into analytics params and passing
 * one TapTopTimelineArticle event to the injected sender; unlike the section tap, no element tag
 * is attached.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapTopTimelineArticleUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : TapTopTimelineArticleUseCase {

    override operator fun invoke(params: TopEventParams) {
        sender.sendEvent(
            AnalyticsSpec.Event.TapTopTimelineArticle(
                params.toAnalyticsParams()
            )
        )
    }
}
