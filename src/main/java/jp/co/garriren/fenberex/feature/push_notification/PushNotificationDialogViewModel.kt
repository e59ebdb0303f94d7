package jp.co.garriren.fenberex.feature.push_notification

import androidx.lifecycle.ViewModel
import notification.PushNotificationRepository
import notification.PushNotificationRepositoryImpl

internal class PushNotificationDialogViewModel(repository: PushNotificationRepositoryImpl) : ViewModel() {
    val repository: PushNotificationRepository = repository

    interface Event {
        /**
         * Every field is nullable, so consumers must handle any of them being absent.
         */
        data class OpenPushNotification(
            val url: String?,
            val title: String?,
            val body: String?,
            val date: String?,
            val pushId: String?
        ) : Event
    }
}
