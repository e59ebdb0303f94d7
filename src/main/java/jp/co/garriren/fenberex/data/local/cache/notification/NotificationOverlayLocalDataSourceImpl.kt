package jp.co.garriren.fenberex.data.local.cache.notification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Overlays are enabled until a screen (the VK video player) turns them off.
 */
internal class NotificationOverlayLocalDataSourceImpl : NotificationOverlayLocalDataSource {
    private val enabled = MutableStateFlow(true)

    override fun isOverlayEnabled(): Boolean = enabled.value

    override fun setOverlayEnabled(value: Boolean) {
        enabled.value = value
    }

    override fun observeOverlayEnabled(): Flow<Boolean> = enabled
}
