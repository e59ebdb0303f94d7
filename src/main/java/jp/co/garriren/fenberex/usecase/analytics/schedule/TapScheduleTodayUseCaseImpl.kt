/*
 * Converts ScheduleEventParams to CommonParams and sends a TapToday event, named
 * schedule_timetable_tap, through the injected AnalyticsEventSender on each call.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapScheduleTodayUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : TapScheduleTodayUseCase {
    override operator fun invoke(params: ScheduleEventParams) =
        sender.sendEvent(
            AnalyticsSpec.Event.TapToday(
                params = params.toAnalyticsParams(),
            ),
        )
}
