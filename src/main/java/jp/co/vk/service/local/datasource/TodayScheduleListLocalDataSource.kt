/*
 * Declares one day's schedule as a readable, writable property that can also be observed.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.schedule.LiveDaySchedule
import kotlinx.coroutines.flow.Flow

interface TodayScheduleListLocalDataSource {

    var dayData: LiveDaySchedule?

    fun observe(): Flow<LiveDaySchedule?>
}
