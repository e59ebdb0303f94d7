package jp.co.vk.service.local.datasource

import jp.co.vk.model.status.VkStatus
import kotlinx.coroutines.flow.Flow

interface VkStatusLocalDataSource {
    fun observe(): Flow<VkStatus>

    /**
     * Null while no status is stored.
     */
    suspend fun get(): VkStatus?

    suspend fun set(status: VkStatus)
}
