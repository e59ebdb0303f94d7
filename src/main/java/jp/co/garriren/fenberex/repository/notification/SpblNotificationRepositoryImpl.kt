/*
 * Passes every overlay-setting call directly to NotificationOverlayLocalDataSource without caching
 * or transforming it. Reads, writes and the observed flow therefore all reflect that local store.
 */
package jp.co.garriren.fenberex.repository.notification

import javax.inject.Inject

import jp.co.garriren.fenberex.data.local.cache.notification.NotificationOverlayLocalDataSource

import kotlinx.coroutines.flow.Flow

internal class SpblNotificationRepositoryImpl @Inject constructor(
    private val local: NotificationOverlayLocalDataSource,
) : SpblNotificationRepository {

    override fun isOverlayEnabled(): Boolean = local.isOverlayEnabled()

    override fun setOverlayEnabled(value: Boolean) {
        local.setOverlayEnabled(value)
    }

    override fun observeOverlayEnabled(): Flow<Boolean> = local.observeOverlayEnabled()
}
