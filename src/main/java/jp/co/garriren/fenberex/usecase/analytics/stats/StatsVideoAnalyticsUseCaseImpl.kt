/*
 * Builds a one-off analytics event for a stats video impression or tap and sends it through the
 * injected sender to Firebase only. The event name comes from the StatsVideoEventType passed in,
 * and the parameters always carry a fixed title plus the caller's video URL, with the link URL
 * added only when one is given.
 */
package jp.co.garriren.fenberex.usecase.analytics.stats

import javax.inject.Inject
import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

/**
 * stats_video_imp / stats_video_tap イベント を Firebase Analytics 送信する実装
 *
 * link_url は null の場合 Map に含まない
 */
class StatsVideoAnalyticsUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : StatsVideoAnalyticsUseCase {

    override fun invoke(type: StatsVideoEventType, videoUrl: String, linkUrl: String?) {
        sender.sendEvent(
            object : AnalyticsEvent(
                name = type.eventName,
                params = buildMap<String, Any> {
                    // The title is a fixed literal rather than caller input, so every stats video
                    // event reports the same title.
                    put(AnalyticsSpec.Event.Param.title, "プロ野球")
                    put(AnalyticsSpec.Event.Param.videoUrl, videoUrl)
                    if (linkUrl != null) put(AnalyticsSpec.Event.Param.linkUrl, linkUrl)
                },
                providers = listOf(AnalyticsProvider.Firebase),
            ) {},
        )
    }
}
