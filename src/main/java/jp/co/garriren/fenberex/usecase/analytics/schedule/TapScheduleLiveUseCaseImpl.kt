/*
 * Converts ScheduleEventParams to CommonParams and sends a TapTodayLive event, named
 * schedule_today_live_tap, through the injected AnalyticsEventSender on each call.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapScheduleLiveUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : TapScheduleLiveUseCase {
    override operator fun invoke(params: ScheduleEventParams) =
        sender.sendEvent(
            AnalyticsSpec.Event.TapTodayLive(
                params = params.toAnalyticsParams(),
            ),
        )
}
