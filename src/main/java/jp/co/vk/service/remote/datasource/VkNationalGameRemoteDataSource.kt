/*
 * Declares the remote calls for national games: scores, day videos, movie lists and per-game
 * statistics, each addressed by string ids and suspending for remote work. Every method returns a
 * nullable result, so callers must handle absence.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.archive.VkDayGameVideo
import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.model.national.stats.NationalStatsBatterInfo
import jp.co.vk.model.national.stats.NationalStatsBattingOrder
import jp.co.vk.model.national.stats.NationalStatsPitcherInfo
import jp.co.vk.model.national.stats.NationalStatsTeamData
import jp.co.vk.model.national.stats.NationalStatsTextInfo
import jp.co.vk.model.video.VkVideoList

interface VkNationalGameRemoteDataSource {

    /**
     * This overload takes no game id, unlike the one below. getPitcherInfo and getBatterInfo also
     * need a team id, and getBatterInfo needs a batting number as well.
     */
    suspend fun getGameScore(): NationalGameScore?
    suspend fun getGameScore(gameId: String): NationalGameScore?
    suspend fun getDayGameVideo(dayId: String, index: String, type: NationalVideoListType): VkDayGameVideo?
    suspend fun getMovieList(type: NationalVideoListType): VkVideoList?

    suspend fun getTextInfo(gameId: String): NationalStatsTextInfo?

    suspend fun getBattingOrder(gameId: String): NationalStatsBattingOrder?

    suspend fun getTeamData(gameId: String): NationalStatsTeamData?

    suspend fun getPitcherInfo(gameId: String, teamId: String): NationalStatsPitcherInfo?

    suspend fun getBatterInfo(gameId: String, teamId: String, batNo: String): NationalStatsBatterInfo?
}
