/*
 * Fetches realtime state for one game and, when present, writes it into the stored game detail.
 * The detail is read with CachePreference.Prefer, patched through update and saved, and then the
 * realtime value is returned. A missing detail skips the save but still returns the realtime
 * value.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import jp.co.garriren.fenberex.model.stats.NpbRealtime
import jp.co.garriren.fenberex.repository.stats.StatsRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetNpbRealtimeUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {
    suspend operator fun invoke(gameId: String): NpbRealtime? {
        return withContext(defaultDispatcher) {
            val npbRealtime = statsRepo.getNpbRealtime(gameId)
            // Null realtime data returns before the detail is read, so nothing is saved.
            if (npbRealtime == null) return@withContext null

            val oldDetail = statsRepo.getNpbGameDetail(gameId, StatsRepository.CachePreference.Prefer)
            if (oldDetail != null) {
                statsRepo.saveNpbGameDetail(gameId, oldDetail.update(npbRealtime))
            }

            npbRealtime
        }
    }

    /**
     * Status, score board, and each team's score, home runs and battery take the realtime values.
     * recentResult keeps the stored value when the realtime one is null, and team fields not
     * listed here stay as stored.
     */
    private fun NpbGameDetail.update(npbRealtime: NpbRealtime): NpbGameDetail {
        return copy(
            status = npbRealtime.status,
            recentResult = npbRealtime.recentResult ?: recentResult,
            scoreBoard = npbRealtime.scoreBoard,
            teams = teams.copy(
                home = teams.home.copy(
                    score = npbRealtime.teams.home.score,
                    homeRuns = npbRealtime.teams.home.homeRuns,
                    battery = npbRealtime.teams.home.battery,
                ),
                visitor = teams.visitor.copy(
                    score = npbRealtime.teams.visitor.score,
                    homeRuns = npbRealtime.teams.visitor.homeRuns,
                    battery = npbRealtime.teams.visitor.battery,
                )
            )
        )
    }
}
