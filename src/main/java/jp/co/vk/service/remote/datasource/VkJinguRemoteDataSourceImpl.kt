/*
 * Gets an API service from the provider on every call and maps its responses into schedule and
 * video models. If the provider returns null, either method returns null.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.vk.model.VkDayId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.mapper.mapVkVideoList

import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

class VkJinguRemoteDataSourceImpl @Inject constructor(
    private val vkApiProvider: VkApiServiceProvider,
) : VkJinguRemoteDataSource {
    override suspend fun getGameList(): LiveDaySchedule? =
        vkApiProvider.provide()
            ?.getMeijiJinguGameList()
            ?.mapVkVideoList()
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // Both the day id and the schedule date come from the first video's date, with the
                // id formatted as yyyyMMdd. An empty list gives null, and exceptions here reach
                // the caller.
                LiveDaySchedule(
                    id =
                        VkDayId(
                            it[0]
                                .date
                                .format(
                                    DateTimeFormatter.ofPattern("yyyyMMdd"),
                                ),
                        ),
                    date = it[0].date,
                    liveList = it,
                )
            }

    /**
     * Expired videos are dropped. Any exception from the provider, request or mapping is logged
     * and becomes null.
     */
    override suspend fun getArchiveList(date: String): VkVideoList? =
        try {
            vkApiProvider.provide()
                ?.getArchiveList(date)
                ?.mapVkVideoList()
                ?.list
                ?.filter {
                    !it.isExpired
                }?.let(::VkVideoList)
        } catch (e: Exception) {
            Timber.e(e, "Failed to get archive list for date: $date")
            null
        }
}
