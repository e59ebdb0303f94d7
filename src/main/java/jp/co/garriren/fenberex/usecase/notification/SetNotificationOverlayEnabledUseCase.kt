/*
 * Contract for switching the notification overlay setting on or off.
 */
package jp.co.garriren.fenberex.usecase.notification

interface SetNotificationOverlayEnabledUseCase {
    operator fun invoke(isEnabled: Boolean)
}
