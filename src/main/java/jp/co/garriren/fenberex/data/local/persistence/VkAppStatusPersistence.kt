/*
 * Exposes app status as a stream and changes it through a mutable block.
 */
package jp.co.garriren.fenberex.data.local.persistence

import kotlinx.coroutines.flow.Flow

interface VkAppStatusPersistence {
    val statusFlow: Flow<VkImmutableAppStatus>

    suspend fun update(block: VkMutableAppStatus.() -> Unit)
}
