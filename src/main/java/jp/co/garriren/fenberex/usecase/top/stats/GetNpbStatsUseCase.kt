/*
 * Fetches NPB stats from the stats repository and runs the call on an injected dispatcher, which
 * defaults to Dispatchers.Default.
 */
package jp.co.garriren.fenberex.usecase.top.stats

import jp.co.garriren.fenberex.model.top.stats.TopNpbStats
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetNpbStatsUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: StatsRepository,
) {
    suspend operator fun invoke(): TopNpbStats? {
        // A null from the repository passes straight through to the caller.
        return withContext(defaultDispatcher) {
            repo.getNpbStats()
        }
    }
}
