/*
 * Wraps one calendar fetch for a team and calendar type in a Result, turning timeouts and other
 * errors into failures while still rethrowing ordinary coroutine cancellation.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.model.npb.Npb
import jp.co.garriren.fenberex.model.stats.NpbCalendar
import jp.co.garriren.fenberex.usecase.stats.NpbCalendarUseCase
import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun fetchNpbCalendar(
    useCase: NpbCalendarUseCase,
    npbTeam: Npb.Team,
    npbCalendar: NpbCalendar.Type
) = try {
    Result.success(useCase.fetch(npbTeam, npbCalendar))
} catch (e: TimeoutCancellationException) {
    Result.failure(e)
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}
