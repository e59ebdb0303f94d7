/*
 * Contract for the session: read it, watch it as a Flow, or change it through a block run on
 * VkSession.Mutable.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkSession
import kotlinx.coroutines.flow.Flow

interface VkSessionLocalDataSource {
    fun get(): VkSession

    fun observe(): Flow<VkSession>

    fun update(block: VkSession.Mutable.() -> Unit)
}
