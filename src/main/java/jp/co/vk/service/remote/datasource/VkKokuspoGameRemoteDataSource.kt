/*
 * Contract for the live game schedule, which may be null, and game scores.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.model.schedule.LiveDaySchedule

interface VkKokuspoGameRemoteDataSource {
    suspend fun getGameList(): LiveDaySchedule?
    suspend fun getGameScoreList(): List<VkKokuspoGameScore>
}
