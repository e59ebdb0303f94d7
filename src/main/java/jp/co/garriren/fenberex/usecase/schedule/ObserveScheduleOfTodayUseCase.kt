/*
 * Emits today's schedule as a Flow; values may be null, so collectors must handle that case.
 */
package jp.co.garriren.fenberex.usecase.schedule

import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday
import kotlinx.coroutines.flow.Flow

interface ObserveScheduleOfTodayUseCase {
    operator fun invoke(): Flow<ScheduleOfToday?>
}
