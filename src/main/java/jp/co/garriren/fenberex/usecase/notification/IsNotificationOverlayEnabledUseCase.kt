/*
 * Contract that reports, synchronously, whether the notification overlay setting is enabled.
 */
package jp.co.garriren.fenberex.usecase.notification

interface IsNotificationOverlayEnabledUseCase {
    operator fun invoke(): Boolean
}
