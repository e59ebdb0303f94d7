/*
 * Reports a push notification as opened to analytics when the dialog raises an
 * OpenPushNotification event. Hilt injects the use case, and onEvent fills its parameters from the
 * event.
 */
package jp.co.garriren.fenberex.feature.push_notification

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.garriren.fenberex.usecase.analytics.push_notification.SendOpenPushNotificationUseCase

@HiltViewModel
class PushNotificationDialogViewModel @Inject constructor(
    private val sendOpenPushNotification: SendOpenPushNotificationUseCase,
) : ViewModel() {

    interface Event {
        data class OpenPushNotification(
            val url: String?,
            val title: String?,
            val body: String?,
            val date: String?,
            val pushId: String?
        ) : Event
    }

    /** A push's dialog was accepted while the app was in front: the push counts as opened. */
    fun onEvent(event: Event) {
        // Any other Event implementation is ignored.
        if (event is Event.OpenPushNotification) {
            // Null fields are sent as empty strings, so the use case always receives non-null
            // values. The push is marked as foreground.
            sendOpenPushNotification { params ->
                params.url = event.url.orEmpty()
                params.title = event.title.orEmpty()
                params.body = event.body.orEmpty()
                params.date = event.date.orEmpty()
                params.pushId = event.pushId.orEmpty()
                params.setForegroundState()
            }
        }
    }
}
