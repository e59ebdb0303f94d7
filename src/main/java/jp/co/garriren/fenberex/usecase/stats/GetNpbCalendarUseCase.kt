/*
 * Fetches one team's calendar for a given year and month from the stats repository, runs the
 * repository call on the injected dispatcher, and hands its nullable result straight back.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.npb.Npb
import jp.co.garriren.fenberex.model.stats.NpbCalendar
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetNpbCalendarUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {

    suspend operator fun invoke(
        team: Npb.Team,
        yearMonth: NpbCalendar.YearMonth
    ): NpbCalendar? = coroutineScope {
        // The caller suspends here until the lookup finishes, then resumes on its own context.
        withContext(defaultDispatcher) {
            statsRepo.getNpbCalendar(team, yearMonth)
        }
    }
}
