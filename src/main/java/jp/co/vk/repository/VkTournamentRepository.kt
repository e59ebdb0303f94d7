/*
 * Contract for tournament data: the calendar, live day schedules, national and local game scores,
 * game videos and per-game national stats. Scores and schedules come as Flow streams and as
 * one-shot suspend reads, and each has a matching save. Most reads return null when there is no
 * data, so callers must handle that case. National scores have two forms: a single unkeyed current
 * score and scores stored per game id. Local score lists are keyed by a plain String id.
 */
package jp.co.vk.repository

import jp.co.vk.model.NationalVideoListType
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
import kotlinx.coroutines.flow.Flow
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkMonthId

interface VkTournamentRepository {
    fun observeCalendar(): Flow<VkCalendar?>

    /**
     * Stores the schedule that observeNowOnLiveList later emits.
     */
    suspend fun saveNowOnLiveList(schedule: LiveDaySchedule)

    /**
     * Maps national team ids to school ids; getNationalGameTeamIdPairs reads the same map back.
     */
    suspend fun saveNationalGameTeamIdPairs(pairs: Map<VkNationalTeamId, VkSchoolId>)

    suspend fun getNationalGameTeamIdPairs(): Map<VkNationalTeamId, VkSchoolId>

    /**
     * The unkeyed current score, kept apart from the per-game overload below.
     */
    suspend fun getNationalGameScore(): NationalGameScore?

    suspend fun saveNationalGameScore(score: NationalGameScore)

    /**
     * Keyed by game id, so scores for different games are stored side by side.
     */
    suspend fun saveNationalGameScore(gameId: VkGameId, score: NationalGameScore)

    /**
     * Reads back what the keyed save stored for the same game id.
     */
    suspend fun getNationalGameScore(gameId: VkGameId): NationalGameScore?

    fun observeLocalGameScoreList(localId: String): Flow<LocalGameScoreList?>

    fun observeNowOnLiveList(): Flow<LiveDaySchedule?>

    /**
     * Streams the unkeyed national score; the per-game scores have no stream here.
     */
    fun observeNationalGameScore(): Flow<NationalGameScore?>

    /**
     * Keyed by the list's own local id, which observeLocalGameScoreList and getLocalGameScoreList
     * take.
     */
    suspend fun saveLocalGameScoreList(scoreList: LocalGameScoreList)

    suspend fun getLocalGameScoreList(localId: String): LocalGameScoreList?

    suspend fun getMovieList(type: NationalVideoListType): VkVideoList?

    suspend fun getCalendar(): VkCalendar?

    suspend fun setCalendar(calendar: VkCalendar)

    /**
     * Day and index are plain Strings here, not the typed ids used by getLiveDaySchedule.
     */
    suspend fun getDayGameVideo(dayId: String, index: String, type: NationalVideoListType): VkDayGameVideo?

    suspend fun getLiveDaySchedule(dayId: VkDayId): LiveDaySchedule?

    suspend fun getLiveDayScheduleList(monthId: VkMonthId): VkCalendar.Month?

    suspend fun getLocalTodayGameSchedule(useCache: Boolean): LiveDaySchedule?

    suspend fun getNationalTodayGameSchedule(useCache: Boolean): LiveDaySchedule?

    suspend fun getNationalStatsBatterInfo(gameId: String, teamId: String, batNo: String): NationalStatsBatterInfo?

    suspend fun getNationalStatsPitcherInfo(gameId: String, teamId: String): NationalStatsPitcherInfo?

    suspend fun getNationalStatsTeamData(gameId: String): NationalStatsTeamData?

    suspend fun getNationalStatsTextInfo(gameId: String): NationalStatsTextInfo?

    suspend fun getNationalStatsBattingOrder(gameId: String): NationalStatsBattingOrder?
}
