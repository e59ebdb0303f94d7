/*
 * Contract that lets the caller fill the open-event params through a setter callback.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

interface SendOpenPushNotificationUseCase {
    operator fun invoke(setter: (SendPushNotificationOpenParams) -> Unit)
}
