/*
 * Serves today's schedule from the local day data when the caller allows it, otherwise from the
 * remote game list. Archive lists always come straight from remote.
 */
package jp.co.vk.repository

import javax.inject.Inject

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSource
import jp.co.vk.service.remote.datasource.VkJinguRemoteDataSource

class VkJinguRepositoryImpl @Inject constructor(
    private val remote: VkJinguRemoteDataSource,
    private val todayScheduleListLocalDataSource: TodayScheduleListLocalDataSource
) : VkJinguRepository {

    override suspend fun getTodayGameSchedule(useCache: Boolean): LiveDaySchedule? {
        val cachedData = if (useCache) {
            todayScheduleListLocalDataSource.dayData
        } else null
        // A null cached value, from useCache false or an empty cache, triggers the remote call;
        // the remote result is not written back here.
        return if (cachedData == null) {
            remote.getGameList()
        } else {
            cachedData
        }
    }

    override suspend fun getArchiveList(date: String): VkVideoList? {
        return remote.getArchiveList(date)
    }
}
