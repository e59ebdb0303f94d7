/*
 * Builds national tournament data from two sources. School pairings come from
 * SpblStaticResourceApi, while today's schedule comes from an API that VkApiServiceProvider may
 * fail to provide. The schedule path matches the kokuspo data source: no API, a null list or an
 * empty list all give null.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.vk.model.VkDayId
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.service.common.TransformNationalTeamIdToSchoolId
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.mapper.mapVkVideoList

import kotlinx.coroutines.coroutineScope

import org.threeten.bp.format.DateTimeFormatter

class VkNationalTournamentRemoteDataSourceImpl @Inject constructor(
    private val apiProvider: VkApiServiceProvider,
    private val transformNationalTeamIdToSchoolId: TransformNationalTeamIdToSchoolId,
    private val spblStaticResourceApi: SpblStaticResourceApi,
) : VkNationalTournamentRemoteDataSource {

    // Schools whose id cannot be parsed are left out of the map.
    override suspend fun getNationalGameIdPairs(): Map<VkNationalTeamId, VkSchoolId> = coroutineScope {
        spblStaticResourceApi.getNationalSchoolList().mapNotNull { response ->
            response.schoolId.run { VkSchoolId(this) }?.run {
                Pair(VkNationalTeamId(response.teamId), this)
            }
        }.associate { it }
    }

    override suspend fun getTodaySchedule(): LiveDaySchedule? {
        val vkApi = apiProvider.provide() ?: return null
        return vkApi.getNationalTodayGameScheduleList()?.mapVkVideoList()?.takeIf {
            it.isNotEmpty()
        }?.run {
            LiveDaySchedule(
                id = VkDayId(
                    this.first().date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                ),
                date = this.first().date,
                liveList = this
            )
        }
    }
}
