/*
 * Fetches national tournament game data over remote APIs and maps each response into a model type,
 * returning null when no service is available or the response is null. Most methods first ask a
 * provider for a service and stop with null if it yields none, then make one request and map it.
 * The class holds no mutable state, so calls can come in any order. The video methods add
 * filtering: the movie list drops expired entries, and the day-game lookup picks one game and one
 * genre and builds a display title.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.archive.VkDayGameVideo
import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.model.national.stats.NationalStatsBatterInfo
import jp.co.vk.model.national.stats.NationalStatsBattingOrder
import jp.co.vk.model.national.stats.NationalStatsPitcherInfo
import jp.co.vk.model.national.stats.NationalStatsTeamData
import jp.co.vk.model.national.stats.NationalStatsTextInfo
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.api.VkNationalStatsBatterInfoUrlProvider
import jp.co.vk.service.remote.api.message.VkGameVideoDetail
import jp.co.vk.service.remote.api.national.VkNationalTournamentApiServiceProvider
import jp.co.vk.service.remote.api.national.score.VkSpblNationalScoreApi
import jp.co.vk.service.remote.mapper.mapNationalGameScore
import jp.co.vk.service.remote.mapper.mapVkVideoList
import jp.co.vk.service.remote.mapper.national.mapNationalStatsBatterInfo
import jp.co.vk.service.remote.mapper.national.mapNationalStatsBattingOrder
import jp.co.vk.service.remote.mapper.national.mapNationalStatsPitcherInfo
import jp.co.vk.service.remote.mapper.national.mapNationalStatsTeamData
import jp.co.vk.service.remote.mapper.national.mapNationalStatsTextInfo

import timber.log.Timber

/**
 * Two VkApiServiceProvider instances are injected: vkApiProvider serves the stats and movie-list
 * calls, and vkApiServiceProvider serves only getDayGameVideo.
 */
class VkNationalGameRemoteDataSourceImpl @Inject constructor(
    private val ntApiProvider: VkNationalTournamentApiServiceProvider,
    private val vkApiProvider: VkApiServiceProvider,
    private val vkBatterInfoUrlProvider: VkNationalStatsBatterInfoUrlProvider,
    private val scoreApi: VkSpblNationalScoreApi,
    private val vkApiServiceProvider: VkApiServiceProvider
) : VkNationalGameRemoteDataSource {

    /**
     * This overload uses the tournament provider and takes no game ID; it returns null if no
     * service is provided or the service returns null.
     */
    override suspend fun getGameScore(): NationalGameScore? {
        val service = ntApiProvider.provide() ?: return null
        return service.getGameScore()?.mapNationalGameScore()
    }

    /**
     * Goes straight to scoreApi with no provider lookup, so this overload has no early null return
     * from a missing service.
     */
    override suspend fun getGameScore(gameId: String): NationalGameScore? {
        return scoreApi.getGameScore(gameId = gameId).mapNationalGameScore()
    }

    override suspend fun getTextInfo(gameId: String): NationalStatsTextInfo? {
        val service = vkApiProvider.provide() ?: return null
        return service.getNationalStatsTextInfo(gameId = gameId)?.mapNationalStatsTextInfo()
    }

    override suspend fun getBattingOrder(gameId: String): NationalStatsBattingOrder? {
        val service = vkApiProvider.provide() ?: return null
        return service.getNationalStatsMemberInfo(gameId = gameId)?.mapNationalStatsBattingOrder()
    }

    override suspend fun getPitcherInfo(gameId: String, teamId: String): NationalStatsPitcherInfo? {
        val service = vkApiProvider.provide() ?: return null
        return service.getNationalStatsPitcherInfo(gameId = gameId, teamId = teamId)
            ?.mapNationalStatsPitcherInfo()
    }

    override suspend fun getBatterInfo(
        gameId: String,
        teamId: String,
        batNo: String
    ): NationalStatsBatterInfo? {
        val service = vkApiProvider.provide() ?: return null
        // Batter info is requested by a full URL built from gameId, teamId and batNo, not by named
        // query arguments.
        val url = vkBatterInfoUrlProvider.provide(gameId, teamId, batNo)
        return service.getNationalStatsBatterInfo(url)?.mapNationalStatsBatterInfo()
    }

    override suspend fun getTeamData(gameId: String): NationalStatsTeamData? {
        val service = vkApiProvider.provide() ?: return null
        return service.getNationalStatsTeamInfo(gameId = gameId)?.mapNationalStatsTeamData()
    }

    override suspend fun getMovieList(type: NationalVideoListType): VkVideoList? {
        // Unlike the other methods, any Exception from the provider, the request or the mapping is
        // logged and turned into null.
        return try {
            val service = vkApiProvider.provide() ?: return null
            val movieList: VkVideoList = service.getNationalVideoList(type = type.value)?.mapVkVideoList() ?: return null
            val list = movieList.list.filter { !it.isExpired }
            // copy keeps every other field of the mapped list and replaces only the entries.
            movieList.copy(list = list)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    override suspend fun getDayGameVideo(
        dayId: String,
        index: String,
        type: NationalVideoListType
    ): VkDayGameVideo? {
        val service = vkApiServiceProvider.provide() ?: return null
        // orEmpty turns a null response into an empty list, so the lookup simply finds nothing and
        // returns null. If several games share an index, the first one wins.
        val score = service.getGameVideoDetail(date = dayId).orEmpty().firstOrNull { it.dayGameIndex == index } ?: return null
        // This when is an expression with no else branch, so adding a NationalVideoListType value
        // forces a new branch here.
        val genre = when (type) {
            NationalVideoListType.Highlight -> VkGameVideoDetail.Genre.Highlight
            NationalVideoListType.Inning -> VkGameVideoDetail.Genre.Inning
            NationalVideoListType.NoCut -> VkGameVideoDetail.Genre.NoCut
        }
        // Only the first video of the matching genre is used; a game with no video of that genre
        // yields null.
        val video = score.movieList.firstOrNull { it.genre == genre } ?: return null
        // For example, Highlight with bottom team A and top team B gives a title starting "【（A -
        // B） " followed by this genre's label.
        val genreName = when (genre) {
            VkGameVideoDetail.Genre.Inning -> "イニング"
            VkGameVideoDetail.Genre.NoCut -> "ノーカット"
            VkGameVideoDetail.Genre.Highlight -> "ハイライト"
        }
        // The bottom team is named before the top team. A null VkVideoId makes the whole result
        // null.
        return VkDayGameVideo(
            title = "【（${score.bottomTeamName} - ${score.topTeamName}） ${genreName}動画】2024年 夏の甲子園",
            videoId = VkVideoId(video.movieId) ?: return null,
        )
    }
}
