/*
 * Keeps today's score in a StateFlow and the scores of other games in a small in-memory LRU cache.
 */
package jp.co.vk.service.local.datasource

import androidx.collection.LruCache
import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.NationalGameScore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkNationalGameLocalDataSourceImpl : VkNationalGameLocalDataSource {
    private val _score = MutableStateFlow<NationalGameScore?>(null)
    /**
     * Each entry counts as size one, so this holds at most 10 games. Putting an 11th evicts the
     * least recently read or written game, after which getScore returns null for it.
     */
    private val _scores = LruCache<VkGameId, NationalGameScore>(maxSize = 10)

    override fun observeTodayScore() = _score

    override fun setTodayScore(score: NationalGameScore) {
        _score.update { score }
    }

    override fun getScore(gameId: VkGameId): NationalGameScore? {
        return _scores[gameId]
    }

    override fun setScore(gameId: VkGameId, score: NationalGameScore) {
        _scores.put(gameId, score)
    }
}
