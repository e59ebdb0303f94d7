/*
 * Keeps today's schedule and a live flag in two independent StateFlows. Saving one never touches
 * the other, so a caller that needs both to match must set each of them.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ScheduleOfTodayCacheImpl : ScheduleOfTodayCache {

    /**
     * Null until the first save.
     */
    private val scheduleOfToday = MutableStateFlow<ScheduleOfToday?>(null)
    /**
     * Starts false, so getIsLive reports not live until saveIsLive is called.
     */
    private val liveFlow = MutableStateFlow(false)

    override fun observe(): StateFlow<ScheduleOfToday?> = scheduleOfToday

    override fun get(): ScheduleOfToday? = scheduleOfToday.value

    override fun save(e: ScheduleOfToday) {
        scheduleOfToday.value = e
    }

    override fun observeIsLive(): StateFlow<Boolean> = liveFlow

    override fun getIsLive(): Boolean = liveFlow.value

    override fun saveIsLive(isLive: Boolean) {
        liveFlow.value = isLive
    }
}
