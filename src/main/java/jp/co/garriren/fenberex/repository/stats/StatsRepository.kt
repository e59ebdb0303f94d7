/*
 * Routes reads of NPB stats, schedules, calendars, game details, play progress, batter records,
 * realtime data, game-id lookups and banners to their remote resources. Every suspend getter
 * switches onto the injected ioDispatcher, so callers may invoke it from any coroutine context.
 * Game details and the banner also pass through local caches. Game details can be observed as a
 * Flow per game id, read under a cache policy chosen per call, and written back by the caller. The
 * banner cache is filled by the first successful fetch.
 */
package jp.co.garriren.fenberex.repository.stats

import jp.co.garriren.fenberex.data.local.cache.StatsNpbBannerCache
import jp.co.garriren.fenberex.data.local.cache.StatsNpbGameDetailCache
import jp.co.garriren.fenberex.data.remote.resource.NpbStatsResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbBannerResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbCalendarResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailProgressAllPitchingsResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailProgressResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailRecordResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameIdResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbScheduleResource
import jp.co.garriren.fenberex.data.remote.resource.StatsResource
import jp.co.garriren.fenberex.data.remote.resource.mapper.StatsNpbRealtimeResource
import jp.co.garriren.fenberex.model.npb.Npb
import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbBanner
import jp.co.garriren.fenberex.model.stats.NpbCalendar
import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import jp.co.garriren.fenberex.model.stats.NpbGameCode
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgress
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgressAllPitchings
import jp.co.garriren.fenberex.model.stats.NpbGameId
import jp.co.garriren.fenberex.model.stats.NpbRealtime
import jp.co.garriren.fenberex.model.stats.NpbSchedules
import jp.co.garriren.fenberex.model.stats.StatsCategories
import jp.co.garriren.fenberex.model.stats.StatsDetailRecord
import jp.co.garriren.fenberex.model.top.stats.TopNpbStats

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class StatsRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val npbStatsResource: NpbStatsResource,
    private val statsResource: StatsResource,
    private val statsNpbGameDetailCache: StatsNpbGameDetailCache,
    private val statsNpbGameDetailResource: StatsNpbGameDetailResource,
    private val statsNpbScheduleResource: StatsNpbScheduleResource,
    private val statsNpbCalendarResource: StatsNpbCalendarResource,
    private val statsNpbGameDetailProgressResource: StatsNpbGameDetailProgressResource,
    private val statsNpbGameDetailProgressAllPitchingsResource: StatsNpbGameDetailProgressAllPitchingsResource,
    private val statsNpbGameDetailRecordResource: StatsNpbGameDetailRecordResource,
    private val statsNpbRealtimeResource: StatsNpbRealtimeResource,
    private val statsNpbGameIdResource: StatsNpbGameIdResource,
    private val statsNpbBannerCache: StatsNpbBannerCache,
    private val statsNpbBannerResource: StatsNpbBannerResource,
) {
    /**
     * The resource call runs on ioDispatcher and its result, null included, is returned unchanged;
     * the other coroutineScope getters below follow the same pattern.
     */
    suspend fun getNpbStats(): TopNpbStats? = coroutineScope {
        withContext(ioDispatcher) {
            npbStatsResource.get()
        }
    }

    suspend fun getStatsCategories(): StatsCategories? = coroutineScope {
        withContext(ioDispatcher) {
            statsResource.get()
        }
    }

    /**
     * Unlike most getters this one returns a non-null NpbSchedules; a null dateRange is forwarded
     * as is, so its meaning is up to the schedule resource.
     */
    suspend fun getNpbSchedules(dateRange: NpbSchedules.DateRange?): NpbSchedules {
        return withContext(ioDispatcher) {
            statsNpbScheduleResource.get(dateRange)
        }
    }

    suspend fun getNpbCalendar(
        team: Npb.Team,
        yearMonth: NpbCalendar.YearMonth,
    ): NpbCalendar? = coroutineScope {
        withContext(ioDispatcher) {
            statsNpbCalendarResource.get(team, yearMonth)
        }
    }

    /**
     * Values come only from statsNpbGameDetailCache. getNpbGameDetail never writes to it, so
     * saveNpbGameDetail is the repository's way to feed this Flow.
     */
    fun observeNpbGameDetail(gameId: String): Flow<NpbGameDetail?> = statsNpbGameDetailCache.observe(gameId)

    /**
     * Selects where getNpbGameDetail reads from; the default is None, which always goes to the
     * network.
     */
    sealed interface CachePreference {
        object None : CachePreference
        object Prefer : CachePreference
        object Force : CachePreference
    }

    suspend fun getNpbGameDetail(
        gameId: String,
        cachePreference: CachePreference = CachePreference.None,
    ): NpbGameDetail? {
        return withContext(ioDispatcher) {
            when (cachePreference) {
                // Cache only: a miss yields null and no network request is made.
                CachePreference.Force -> {
                    statsNpbGameDetailCache.get(gameId)
                }
                // Cache first, then network on a null from the cache; the fetched detail is not
                // saved, so repeated misses fetch again until saveNpbGameDetail is called.
                CachePreference.Prefer -> {
                    statsNpbGameDetailCache.get(gameId)
                        ?: statsNpbGameDetailResource.get(gameId)
                }
                // Ignores the cache entirely, so the result may differ from what
                // observeNpbGameDetail is emitting for the same gameId.
                CachePreference.None -> {
                    statsNpbGameDetailResource.get(gameId)
                }
            }
        }
    }

    /**
     * Not a suspend function and not moved to ioDispatcher, so the cache write runs on the
     * caller's thread.
     */
    fun saveNpbGameDetail(
        gameId: String,
        e: NpbGameDetail,
    ) {
        statsNpbGameDetailCache.save(gameId, e)
    }

    suspend fun getNpbGameDetailProgress(gameId: String): NpbGameDetailProgress? = coroutineScope {
        withContext(ioDispatcher) {
            statsNpbGameDetailProgressResource.get(gameId)
        }
    }

    /**
     * The four arguments are forwarded in the same order; inningSide uses the scoreboard form of
     * the inning side.
     */
    suspend fun getNpbGameDetailProgressAllPitchings(
        gameId: String,
        inningNumber: Int,
        inningSide: Baseball.InningSide.Scoreboard,
        batterPlayerCode: Int,
    ): NpbGameDetailProgressAllPitchings? = coroutineScope {
        withContext(ioDispatcher) {
            statsNpbGameDetailProgressAllPitchingsResource.get(
                gameId,
                inningNumber,
                inningSide,
                batterPlayerCode,
            )
        }
    }

    suspend fun getNpbGameDetailRecordBatter(gameId: String): StatsDetailRecord? = coroutineScope {
        withContext(ioDispatcher) {
            statsNpbGameDetailRecordResource.get(gameId)
        }
    }

    suspend fun getNpbRealtime(gameId: String): NpbRealtime? = coroutineScope {
        withContext(ioDispatcher) {
            statsNpbRealtimeResource.get(gameId)
        }
    }

    /**
     * Only the gameCode property of the wrapper is sent to the resource.
     */
    suspend fun getGameIdBy(gameCode: NpbGameCode): NpbGameId? {
        return withContext(ioDispatcher) {
            statsNpbGameIdResource.get(gameCode.gameCode)
        }
    }

    suspend fun getNpbBanner(): NpbBanner? {
        return withContext(ioDispatcher) {
            // A cache hit skips the network. On a miss the banner is fetched, and the safe call
            // before also stores only a non-null result. A null fetch therefore leaves the cache
            // empty, and the next call tries the network again.
            statsNpbBannerCache.get()
                ?: statsNpbBannerResource.get()?.also(statsNpbBannerCache::set)
        }
    }
}
