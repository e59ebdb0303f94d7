/*
 * Contract for one observable score for today, plus scores looked up by game id.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.NationalGameScore
import kotlinx.coroutines.flow.Flow

interface VkNationalGameLocalDataSource {
    fun observeTodayScore(): Flow<NationalGameScore?>

    fun setTodayScore(score: NationalGameScore)

    /**
     * Returns null when no score is held for that game id.
     */
    fun getScore(gameId: VkGameId): NationalGameScore?

    fun setScore(gameId: VkGameId, score: NationalGameScore)
}
