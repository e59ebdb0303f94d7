/*
 * Reports a received push notification. It copies every field of the params, including the
 * internal start-up state, into a receive event and hands it to the injected sender. The params
 * are read only once, at call time.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ReceivedNotificationUseCase @Inject constructor(
    private val sender: AnalyticsEventSender,
) {
    operator fun invoke(params: ReceivedNotificationParams) {
        sender.sendEvent(
            AnalyticsSpec.Event.ReceivedNotification(
                pushId = params.pushId,
                url = params.url,
                title = params.title,
                body = params.body,
                date = params.date,
                startUpState = params.startUpState
            )
        )
    }
}
