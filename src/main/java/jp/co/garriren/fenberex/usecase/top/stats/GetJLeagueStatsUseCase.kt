/*
 * Runs statsRepository.getJLeagueStats() on the injected dispatcher and returns whatever that call
 * returns.
 */
package jp.co.garriren.fenberex.usecase.top.stats

import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetJLeagueStatsUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val statsRepository: StatsRepository,
) {

    suspend operator fun invoke() = withContext(dispatcher) {
        statsRepository.getJLeagueStats()
    }
}
