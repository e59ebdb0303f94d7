/*
 * Serves the day's game schedule, game scores and highlight video list by fetching from remote
 * data sources and storing the results in local data sources. The local sources also back the
 * observe flows. Getters with useCache try the local copy first, then fetch and write back.
 * Single-game lookups search the full list.
 */
package jp.co.vk.repository

import javax.inject.Inject
import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.VkGameId
import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSource
import jp.co.vk.service.local.datasource.VkKokuspoGameLocalDataSource
import jp.co.vk.service.remote.datasource.VkKokuspoGameRemoteDataSource
import jp.co.vk.service.remote.datasource.VkNationalGameRemoteDataSource
import kotlinx.coroutines.flow.Flow

class VkKokuspoRepositoryImpl @Inject constructor(
    private val kgRds: VkKokuspoGameRemoteDataSource,
    private val kgLds: VkKokuspoGameLocalDataSource,
    private val ngRds: VkNationalGameRemoteDataSource,
    private val todayScheduleListLocalDataSource: TodayScheduleListLocalDataSource
): VkKokuspoRepository {
    /**
     * When useCache is true, a non-null cached schedule returns without any network call. A null
     * remote result leaves the cache unchanged and returns null.
     */
    override suspend fun getGameList(useCache: Boolean): LiveDaySchedule? {
        if (useCache) {
            todayScheduleListLocalDataSource.dayData?.let { return it }
        }
        val list = kgRds.getGameList()
        return list?.also { todayScheduleListLocalDataSource.dayData = it }
    }

    /**
     * Runs through getGameList, so passing useCache false refreshes the whole schedule. Returns
     * null when the list or liveList is null or no entry's gameId matches.
     */
    override suspend fun getGame(id: VkGameId, useCache: Boolean): VkVideo? =
        getGameList(useCache)?.liveList?.find { it.gameId == id }

    override fun observeGameList(): Flow<LiveDaySchedule?> = todayScheduleListLocalDataSource.observe()

    /**
     * Unlike getGameList, the remote result is always written to kgLds, so observeGameScoreList
     * subscribers receive it.
     */
    override suspend fun getGameScoreList(useCache: Boolean): List<VkKokuspoGameScore> {
        if (useCache) {
            kgLds.getGameScoreList()?.let { return it }
        }
        val list = kgRds.getGameScoreList()
        kgLds.setGameScoreList(list)
        return list
    }

    override suspend fun getGameScore(id: VkGameId, useCache: Boolean): VkKokuspoGameScore? =
        getGameScoreList(useCache).find { it.gameId == id }

    override fun observeGameScoreList(): Flow<List<VkKokuspoGameScore>?> = kgLds.observeGameScoreList()

    /**
     * No cache read happens here: every call fetches, and only a non-null list is stored for
     * observeHighlightVideoList.
     */
    override suspend fun getHighlightVideoList(): VkVideoList? =
        ngRds.getMovieList(NationalVideoListType.Highlight)?.also { kgLds.setHighlightVideoList(it) }

    override fun observeHighlightVideoList(): Flow<VkVideoList?> = kgLds.observeHighlightVideoList()
}
