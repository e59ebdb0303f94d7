/*
 * Fetches a game's progress detail by game id from the stats repository, runs the call on the
 * injected dispatcher, and returns its nullable result as is.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgress
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetNpbGameDetailProgressUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {

    suspend operator fun invoke(
        gameId: String
    ): NpbGameDetailProgress? = coroutineScope {
        // withContext returns the block's value, so a null from the repository reaches the caller
        // unchanged.
        withContext(defaultDispatcher) {
            statsRepo.getNpbGameDetailProgress(
                gameId = gameId
            )
        }
    }
}
