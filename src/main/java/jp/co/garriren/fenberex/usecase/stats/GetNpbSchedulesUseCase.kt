/*
 * Fetches schedules for an optional date range on the injected dispatcher and returns the
 * repository's non-null result unchanged.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbSchedules
import jp.co.garriren.fenberex.repository.stats.StatsRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetNpbSchedulesUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {
    /**
     * A null dateRange, the default, goes to the repository as is.
     */
    suspend operator fun invoke(
        dateRange: NpbSchedules.DateRange? = null
    ): NpbSchedules {
        return withContext(defaultDispatcher) { statsRepo.getNpbSchedules(dateRange) } }
}
