/*
 * Declares app status access: a status flow, a one-time read, and updates made through a mutable
 * builder block.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.status.VkAppStatus
import kotlinx.coroutines.flow.Flow

interface VkAppStatusLocalDataSource {

    val statusFlow: Flow<VkAppStatus>

    suspend fun getStatus(): VkAppStatus?

    suspend fun update(block: VkAppStatus.Mutable.() -> Unit)
}
