/*
 * Converts ScheduleEventParams to CommonParams and sends a TapNotification event, named
 * schedule_notification_tap, through the injected AnalyticsEventSender on each call.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class TapScheduleNotificationUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : TapScheduleNotificationUseCase {
    override operator fun invoke(params: ScheduleEventParams) =
        sender.sendEvent(
            AnalyticsSpec.Event.TapNotification(
                params = params.toAnalyticsParams(),
            ),
        )
}
