/*
 * Reports a push notification tap. It creates fresh params, lets the caller's lambda fill them,
 * and then copies them into a tap event for the injected sender.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class SendOpenPushNotificationUseCaseImpl @Inject constructor(
    private val sender: AnalyticsEventSender,
) : SendOpenPushNotificationUseCase {
    override fun invoke(setter: (SendPushNotificationOpenParams) -> Unit) {
        val params = SendPushNotificationOpenParams()
        // The setter runs before the event is built. Any field it leaves untouched is sent as an
        // empty string, and an unset state leaves out start_up_state.
        setter(params)
        sender.sendEvent(
            AnalyticsSpec.Event.OpenPushNotification(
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
