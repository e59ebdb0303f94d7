package jp.co.vk.service.local.datasource

import jp.co.vk.model.status.VkStatus
import kotlinx.coroutines.flow.Flow

internal interface VkStatusLocalDataSource {
    fun observe(): Flow<VkStatus>

    /**
     * Returns a non-null status; there is no empty state to check.
     */
    suspend fun get(): VkStatus

    suspend fun set(status: VkStatus)
}
