/*
 * Contract for reading, watching and updating the stored user session.
 */
package jp.co.vk.repository

import jp.co.vk.model.VkSession
import kotlinx.coroutines.flow.Flow

interface VkSessionRepository {
    fun observeSession(): Flow<VkSession>
    fun getSession(): VkSession
    fun setWatchedFinalRoundGame(hasWatched: Boolean)
}
