/*
 * Loads today's schedule from the repository on the injected dispatcher, throws if it is null,
 * then saves and returns it.
 */
package jp.co.garriren.fenberex.usecase.schedule

import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday
import jp.co.garriren.fenberex.repository.schedule.ScheduleRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetScheduleOfTodayUseCaseImpl(
        private val dispatcher: CoroutineDispatcher,
        private val repository: ScheduleRepository
) {
    suspend operator fun invoke(refresh:Boolean): ScheduleOfToday {
        val scheduleOfToday = withContext(dispatcher) {
            // useCache is the inverse of refresh, so a refresh skips cached data.
            repository.get(useCache = !refresh)
        } ?: throw RuntimeException()

        // This save sits outside withContext, so it runs on the caller's context.
        repository.save(scheduleOfToday)
        return scheduleOfToday
    }
}
