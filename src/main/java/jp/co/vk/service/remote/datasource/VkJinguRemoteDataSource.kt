/*
 * Contract for fetching the live game schedule and archive videos for a date.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideoList

interface VkJinguRemoteDataSource {
    suspend fun getGameList(): LiveDaySchedule?
    suspend fun getArchiveList(date: String): VkVideoList?
}
