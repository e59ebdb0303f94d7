/*
 * Exposes reading, writing and observing the notification overlay-enabled setting as a boolean
 * flag.
 */
package jp.co.garriren.fenberex.repository.notification

import kotlinx.coroutines.flow.Flow

interface SpblNotificationRepository {
    fun isOverlayEnabled(): Boolean
    fun setOverlayEnabled(value: Boolean)
    fun observeOverlayEnabled(): Flow<Boolean>
}
