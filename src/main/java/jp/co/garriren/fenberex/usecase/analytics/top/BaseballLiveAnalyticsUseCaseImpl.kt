/*
 * Sends a baseball live link impression or tap to Firebase as a one-off event named by the
 * BaseballLiveEventType. Its parameters always hold the fixed title literal and the caller's URL
 * under the title and link_url keys, and nothing else.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

class BaseballLiveAnalyticsUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender
) : BaseballLiveAnalyticsUseCase {

    override fun invoke(type: BaseballLiveEventType, url: String) {
        sender.sendEvent(
            object : AnalyticsEvent(
                name = type.eventName,
                params = mapOf(
                    AnalyticsSpec.Event.Param.title to "プロ野球",
                    AnalyticsSpec.Event.Param.linkUrl to url,
                ),
                providers = listOf(AnalyticsProvider.Firebase)
            ) {}
        )
    }
}
