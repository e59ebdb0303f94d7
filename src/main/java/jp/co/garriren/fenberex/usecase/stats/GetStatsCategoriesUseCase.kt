/*
 * Fetches the stats categories from the repository on an injectable dispatcher,
 * Dispatchers.Default by default, and returns the repository's nullable result unchanged.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.StatsCategories
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetStatsCategoriesUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {
    suspend operator fun invoke(): StatsCategories? = coroutineScope {
        // withContext suspends the caller until the repository call finishes on that dispatcher,
        // so tests can inject their own dispatcher.
        withContext(defaultDispatcher) {
            statsRepo.getStatsCategories()
        }
    }
}
