/*
 * Holds today's schedule plus a separate live flag, each with its own observe, get and save.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday
import kotlinx.coroutines.flow.StateFlow

interface ScheduleOfTodayCache {
    fun observe(): StateFlow<ScheduleOfToday?>
    fun get(): ScheduleOfToday?
    fun save(e: ScheduleOfToday)

    fun observeIsLive(): StateFlow<Boolean>
    fun getIsLive(): Boolean
    fun saveIsLive(isLive: Boolean)
}
