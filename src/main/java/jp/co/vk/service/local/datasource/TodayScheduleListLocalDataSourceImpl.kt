/*
 * Backs the dayData property with a StateFlow that starts at null, so each property write reaches
 * observers and each read returns the latest value.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.schedule.LiveDaySchedule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TodayScheduleListLocalDataSourceImpl : TodayScheduleListLocalDataSource {

    private val _dayData = MutableStateFlow<LiveDaySchedule?>(null)

    override var dayData: LiveDaySchedule?
        get() = _dayData.value
        set(value) {
            // Writing a schedule equal to the current one sends no new emission.
            _dayData.update { value }
        }

    override fun observe(): Flow<LiveDaySchedule?> = _dayData
}
