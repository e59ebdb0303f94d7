/*
 * Fetches kokuspo games and scores through an API taken from VkApiServiceProvider on every call,
 * and maps the responses to domain models. If no API is available, the result is null or an empty
 * list rather than an error.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.vk.model.VkDayId
import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.mapper.mapVkVideoList

import org.threeten.bp.format.DateTimeFormatter

class VkKokuspoGameRemoteDataSourceImpl @Inject constructor(
    private val vkApiProvider: VkApiServiceProvider,
) : VkKokuspoGameRemoteDataSource {

    override suspend fun getGameList(): LiveDaySchedule? {
        val vkApi = vkApiProvider.provide() ?: return null
        // A null response, a null mapping and an empty list all return null, so first() below only
        // runs on a non-empty list. The schedule's id and date both come from that first entry.
        return vkApi.getKokuspoGameList()?.mapVkVideoList()?.takeIf {
            it.isNotEmpty()
        }?.run {
            LiveDaySchedule(
                id = VkDayId(
                    this.first().date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                ),
                date = this.first().date,
                liveList = this,
            )
        }
    }

    override suspend fun getGameScoreList(): List<VkKokuspoGameScore> {
        val vkApi = vkApiProvider.provide() ?: return emptyList()
        return vkApi.getKokuspoGameScoreList()?.let { response ->
            return response.map()
        } ?: emptyList()
    }
}
