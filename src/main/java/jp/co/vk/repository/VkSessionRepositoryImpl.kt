/*
 * Implements the session contract by passing each call straight to the local data source, which
 * holds the only copy of the session.
 */
package jp.co.vk.repository

import javax.inject.Inject
import jp.co.vk.model.VkSession
import jp.co.vk.service.local.datasource.VkSessionLocalDataSource
import kotlinx.coroutines.flow.Flow

@Suppress("LongParameterList")
class VkSessionRepositoryImpl @Inject constructor(
    private val local: VkSessionLocalDataSource
) : VkSessionRepository {
    override fun observeSession(): Flow<VkSession> {
        return local.observe()
    }

    override fun getSession(): VkSession {
        return local.get()
    }

    override fun setWatchedFinalRoundGame(hasWatched: Boolean) {
        // The lambda sets watchedFinalRoundGame on the receiver that update supplies, so the
        // change goes through the data source's own update path.
        local.update { watchedFinalRoundGame = hasWatched }
    }
}
