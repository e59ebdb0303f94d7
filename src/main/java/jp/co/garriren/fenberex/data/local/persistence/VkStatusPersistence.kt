/*
 * update edits a VkMutableStatus through a block; status streams VkImmutableStatus snapshots.
 */
package jp.co.garriren.fenberex.data.local.persistence

import kotlinx.coroutines.flow.Flow

interface VkStatusPersistence {

    suspend fun update(block: VkMutableStatus.() -> Unit)

    val status: Flow<VkImmutableStatus>
}
