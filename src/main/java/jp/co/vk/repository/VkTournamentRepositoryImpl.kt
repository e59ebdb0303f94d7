/*
 * Serves tournament data by sending each call either to the remote API and remote data sources or
 * to local data sources that hold stored, observable state. The get methods fetch from the network
 * and map responses into model types. The save and set methods write into local stores, which the
 * observe methods expose as Flows, so a fetched result reaches observers only after the caller
 * saves it. The local and national today-schedule getters share
 * todayScheduleListLocalDataSource.dayData as an optional cache. A score looked up by game id is
 * read from the local store before the remote one.
 */
package jp.co.vk.repository

import javax.inject.Inject

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.archive.VkDayGameVideo
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.model.local.LocalGameScoreList
import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.national.stats.NationalStatsBatterInfo
import jp.co.vk.model.national.stats.NationalStatsBattingOrder
import jp.co.vk.model.national.stats.NationalStatsPitcherInfo
import jp.co.vk.model.national.stats.NationalStatsTeamData
import jp.co.vk.model.national.stats.NationalStatsTextInfo
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.model.VkDayId
import jp.co.vk.service.local.datasource.LocalGameScoreLocalDataSource
import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSource
import jp.co.vk.service.local.datasource.VkCalendarLocalDataSource
import jp.co.vk.service.local.datasource.VkNationalGameLocalDataSource
import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSource
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.datasource.VkNationalGameRemoteDataSource
import jp.co.vk.service.remote.datasource.VkNationalTournamentRemoteDataSource
import jp.co.vk.service.remote.mapper.mapCalendar
import jp.co.vk.service.remote.mapper.map
import jp.co.vk.service.remote.mapper.mapVideoList
import jp.co.vk.service.remote.mapper.mapVkVideoList

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

import org.threeten.bp.format.DateTimeFormatter
import jp.co.vk.model.VkGameId

class VkTournamentRepositoryImpl @Inject constructor(
        private val vkApiServiceProvider: VkApiServiceProvider,
        private val calendarLocalDataSource: VkCalendarLocalDataSource,
        private val todayScheduleListLocalDataSource: TodayScheduleListLocalDataSource,
        private val localGameScoreLocalDataSource: LocalGameScoreLocalDataSource,
        private val nationalRemote: VkNationalTournamentRemoteDataSource,
        private val nationalLocal: VkNationalTournamentLocalDataSource,
        private val nationalGameRemote: VkNationalGameRemoteDataSource,
        private val nationalGameLocal: VkNationalGameLocalDataSource
) : VkTournamentRepository {

    /**
     * Fetches from the API only and stores nothing; a null from provide() or from the call gives
     * null, and observeCalendar changes only after setCalendar is called.
     */
    override suspend fun getCalendar(): VkCalendar? = coroutineScope {
        val calendar = vkApiServiceProvider.provide()?.getScheduleCalendar()
        calendar?.mapCalendar()
    }

    override fun observeCalendar(): Flow<VkCalendar?> {
        return calendarLocalDataSource.observeCalendar()
    }

    override suspend fun setCalendar(calendar: VkCalendar) {
        calendarLocalDataSource.setCalendar(calendar)
    }

    /**
     * Reads the stored calendar, not the API; the result is null when nothing is stored or no
     * month has a matching id.
     */
    override suspend fun getLiveDayScheduleList(monthId: VkMonthId): VkCalendar.Month? {
        return calendarLocalDataSource.getCalendar()?.monthList?.find { it.id == monthId }
    }

    /**
     * The API call takes the raw day id value, and mapVideoList receives the same dayId to tag the
     * resulting schedule.
     */
    override suspend fun getLiveDaySchedule(dayId: VkDayId): LiveDaySchedule? {
        val archiveList = vkApiServiceProvider.provide()?.getArchiveList(dayId.value)
        return archiveList?.mapVideoList(dayId)
    }

    override fun observeNowOnLiveList(): Flow<LiveDaySchedule?> {
        return todayScheduleListLocalDataSource.observe()
    }

    /**
     * Writes the same dayData field that both today-schedule getters return when useCache is true.
     */
    override suspend fun saveNowOnLiveList(list: LiveDaySchedule) {
        todayScheduleListLocalDataSource.dayData = list
    }

    /**
     * When useCache is true, a non-null dayData is returned at once; otherwise the API is called,
     * and the fetched result is not written back into dayData.
     */
    override suspend fun getLocalTodayGameSchedule(useCache: Boolean): LiveDaySchedule? = coroutineScope {
        if (useCache) {
            todayScheduleListLocalDataSource.dayData?.let { return@coroutineScope it }
        }
        // An empty mapped list gives null rather than a schedule with no entries. The day id and
        // date both come from the first entry, and the yyyyMMdd pattern zero-pads month and day,
        // so a four-digit year gives an eight-digit id.
        vkApiServiceProvider.provide()?.getLocalTodayGameScheduleList()?.mapVkVideoList()?.takeIf { it.isNotEmpty() }?.let {
            LiveDaySchedule(
                    VkDayId(it[0].date.format(DateTimeFormatter.ofPattern("yyyyMMdd"))),
                    it[0].date,
                    it
            )
        }
    }

    override suspend fun getLocalGameScoreList(localId: String): LocalGameScoreList? = coroutineScope {
        val gameScoreList = vkApiServiceProvider.provide()?.getLocalGameScore(localId)

        // Only a successful response with a non-null body is mapped. An HTTP error, an empty body
        // or a missing service all end in the null below, and map(localId) ties the result to the
        // requested id.
        if (gameScoreList?.isSuccessful == true && gameScoreList.body() != null) {
            return@coroutineScope gameScoreList.body()?.map(localId)
        }
        null
    }

    override suspend fun saveLocalGameScoreList(list: LocalGameScoreList) {
        localGameScoreLocalDataSource.saveLocalGameScoreList(list)
    }

    override fun observeLocalGameScoreList(localId: String): Flow<LocalGameScoreList?> {
        return localGameScoreLocalDataSource.observeLocalGameScoreList(localId)
    }

    /**
     * Uses the same cache rule as the local variant, falling back to nationalRemote when useCache
     * is false or dayData is null. Unlike the local variant, there is no emptiness check here.
     */
    override suspend fun getNationalTodayGameSchedule(useCache: Boolean): LiveDaySchedule? {
        val cache = if (useCache) {
            todayScheduleListLocalDataSource.dayData
        } else {
            null
        }
        return cache ?: nationalRemote.getTodaySchedule()
    }

    /**
     * This overload without a game id pairs with setTodayScore and observeTodayScore, a store
     * separate from the per-game scores saved with setScore.
     */
    override suspend fun getNationalGameScore(): NationalGameScore? {
        return nationalGameRemote.getGameScore()
    }

    override suspend fun saveNationalGameScore(gameScore: NationalGameScore) {
        nationalGameLocal.setTodayScore(gameScore)
    }

    override fun observeNationalGameScore(): Flow<NationalGameScore?> {
        return nationalGameLocal.observeTodayScore()
    }

    /**
     * The remote source is asked only when the local store has nothing. The remote result is not
     * stored here, so later calls reach the local store only after saveNationalGameScore(gameId,
     * ...) is called.
     */
    override suspend fun getNationalGameScore(gameId: VkGameId): NationalGameScore? {
        return nationalGameLocal.getScore(gameId) ?: nationalGameRemote.getGameScore(gameId.value)
    }

    override suspend fun saveNationalGameScore(gameId: VkGameId, gameScore: NationalGameScore) {
        nationalGameLocal.setScore(gameId, gameScore)
    }

    /**
     * Always reads the remote source; saveNationalGameTeamIdPairs writes to the local store, but
     * no method here reads those pairs back.
     */
    override suspend fun getNationalGameTeamIdPairs(): Map<VkNationalTeamId, VkSchoolId> {
        return nationalRemote.getNationalGameIdPairs()
    }

    override suspend fun saveNationalGameTeamIdPairs(idPair: Map<VkNationalTeamId, VkSchoolId>) {
        nationalLocal.setNationalTeamIdPairs(idPair)
    }

    /**
     * Each stats getter wraps a single remote call in coroutineScope and does no caching, so
     * repeated calls hit the remote source again.
     */
    override suspend fun getNationalStatsTextInfo(gameId: String): NationalStatsTextInfo? {
        return coroutineScope { nationalGameRemote.getTextInfo(gameId) }
    }

    override suspend fun getNationalStatsBattingOrder(gameId: String): NationalStatsBattingOrder? {
        return coroutineScope { nationalGameRemote.getBattingOrder(gameId) }
    }

    override suspend fun getNationalStatsPitcherInfo(gameId: String, teamId: String): NationalStatsPitcherInfo? {
        return coroutineScope { nationalGameRemote.getPitcherInfo(gameId, teamId) }
    }

    override suspend fun getNationalStatsBatterInfo(gameId: String, teamId: String, batNo: String): NationalStatsBatterInfo? {
        return coroutineScope { nationalGameRemote.getBatterInfo(gameId, teamId, batNo) }
    }

    override suspend fun getNationalStatsTeamData(gameId: String): NationalStatsTeamData? {
        return coroutineScope { nationalGameRemote.getTeamData(gameId) }
    }

    /**
     * Both video getters pass their arguments straight to nationalGameRemote with no caching.
     */
    override suspend fun getMovieList(type: NationalVideoListType): VkVideoList? {
        return nationalGameRemote.getMovieList(type)
    }

    override suspend fun getDayGameVideo(dayId: String, index: String, type: NationalVideoListType): VkDayGameVideo? {
        return nationalGameRemote.getDayGameVideo(dayId, index, type)
    }

}
