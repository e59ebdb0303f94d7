/*
 * Runs the repository's batter detail-record lookup for one game on the injected dispatcher and
 * returns its nullable result unchanged.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.StatsDetailRecord
import jp.co.garriren.fenberex.repository.stats.StatsRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetNpbGameDetailRecordUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {
    suspend operator fun invoke(gameId: String): StatsDetailRecord? {
        // The coroutineScope starts no other work, so withContext alone decides the thread, and
        // defaultDispatcher can be replaced through the constructor.
        return coroutineScope { withContext(defaultDispatcher) {
            statsRepo.getNpbGameDetailRecordBatter(gameId)
        } }
    }
}
