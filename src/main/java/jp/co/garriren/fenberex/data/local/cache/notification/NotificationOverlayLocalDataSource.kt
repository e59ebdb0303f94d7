package jp.co.garriren.fenberex.data.local.cache.notification

import kotlinx.coroutines.flow.Flow

/**
 * Holds the on/off setting for notification overlays for as long as the process lives.
 */
interface NotificationOverlayLocalDataSource {
    fun isOverlayEnabled(): Boolean
    fun setOverlayEnabled(value: Boolean)
    fun observeOverlayEnabled(): Flow<Boolean>
}
