/*
 * Contract for writing a list of prefectures as master data, as a suspend call that must run in a
 * coroutine.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkPrefecture

interface VkLocalTournamentLocalDataSource {
    suspend fun setMasterData(prefectureList: List<VkPrefecture>)
}
