/*
 * Declares fetching today's game schedule, optionally cached, and a date's archived video list.
 */
package jp.co.vk.repository

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideoList

interface VkJinguRepository {

    suspend fun getTodayGameSchedule(useCache: Boolean) : LiveDaySchedule?

    suspend fun getArchiveList(date: String) : VkVideoList?
}
