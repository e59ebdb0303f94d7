/*
 * Loads the months of the live schedule from the calendar use case and publishes the selected
 * month as a StateFlow. requestFetch makes up to five attempts, waiting 1, 2, 4, 8 and 16 seconds
 * after each failure, and selects today's month on success. The init block watches every change to
 * _months, whether from a fetch or a select call, and copies it into _selectedMonth through
 * updateMonth. The select methods do nothing until a fetch has stored a list, because they keep a
 * null list null.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.model.VkMonthId
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.ui.live_schedule.common.item.LiveMonthItem
import jp.co.vk.ui.live_schedule.common.item.LiveMonthListItem
import jp.co.vk.ui.live_schedule.common.item.map
import jp.co.vk.ui.live_schedule.common.item.selectNext
import jp.co.vk.ui.live_schedule.common.item.selectPrev
import jp.co.vk.usecase.calendar.GetVkCalendarUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import timber.log.Timber

class LiveScheduleMonthSelectorDelegate(
    scope: CoroutineScope,
    private val getVkCalendarUseCase: GetVkCalendarUseCase,
) {
    /**
     * Holds the fetched months with their current selection; it is null before a successful fetch,
     * or after one that returned no calendar.
     */
    private val _months: MutableStateFlow<LiveMonthListItem?> = MutableStateFlow(null)

    private val _selectedMonth: MutableStateFlow<LiveMonthItem?> = MutableStateFlow(null)
    public val selectedMonth: StateFlow<LiveMonthItem?> = _selectedMonth.asStateFlow()

    init {
        // This also runs for the first null value, but updateMonth returns early then, so
        // _selectedMonth stays null.
        _months.onEach {
            updateMonth()
        }.launchIn(scope)
    }

    /**
     * If all five attempts fail, it returns without selecting anything and the earlier state stays
     * as it was.
     */
    suspend fun requestFetch() = coroutineScope {
        // 1秒から倍々に待って最大5回リトライする
        val sleeps = sequence {
            var duration = 1
            repeat(5) {
                yield(duration.seconds)
                duration *= 2
            }
        }
        for (duration in sleeps) {
            if (!isActive) {
                return@coroutineScope
            }

            val result = fetchMonthList()
            if (result) {
                selectMonthOfToday()
                return@coroutineScope
            }
            delay(duration)
        }
    }

    fun selectNextMonth() {
        _months.update { it?.selectNext() }
    }

    fun selectPrevMonth() {
        _months.update { it?.selectPrev() }
    }

    fun selectMonth(monthId: String) {
        _months.update { it?.select(VkMonthId(monthId)) }
    }

    fun getTodayScheduleDay(): LiveMonthListItem.Day? {
        // Searches all months in list order and returns the first day flagged as today.
        return _months.value?.items?.flatMap { it.days }?.firstOrNull { it.isTodaySchedule }
    }

    fun getTodayScheduleDayId(): String? {
        return _months.value?.todayDayId?.value
    }

    private fun selectMonthOfToday() {
        try {
            _months.update { months ->
                months ?: return@update null
                if (months.isEmpty()) return@update null
                val todayMonth = months.items.firstOrNull { month ->
                    month.days.any { it.isTodaySchedule }
                }
                if (todayMonth != null) {
                    return@update months.select(todayMonth.id)
                }
                // 近い月にする
                val todayDayId = months.todayDayId.value.toIntOrNull() ?: 0
                // runCatching turns a failing first() into null, so the code falls back to the
                // last month.
                val nearMonth = months.items.runCatching {
                    asSequence()
                        .sortedBy { kotlin.math.abs((it.id.value.toIntOrNull() ?: Int.MAX_VALUE) - todayDayId / 100) }
                        .first()
                }.getOrNull()
                if (nearMonth != null) {
                    months.select(nearMonth.id)
                } else {
                    months.select(months.last().id)
                }
            }
        } catch (error: Exception) {
            // An exception thrown inside update is logged here, and _months keeps its previous
            // value.
            Timber.w(error)
        }
    }

    private fun updateMonth() {
        val items = _months.value ?: return
        if (items.isEmpty()) return

        // A list with no selection publishes nothing.
        val item = items.selectedItem ?: return
        _selectedMonth.update {
            LiveMonthItem(
                id = item.id,
                displayName = item.displayName,
                existsNextMonth = items.hasNext,
                existsPrevMonth = items.hasPrev,
                todayScheduleDayId = item.todayScheduleDayId,
            )
        }
    }

    private suspend fun fetchMonthList(): Boolean = coroutineScope {
        val calendarResult: Result<VkCalendar?> = try {
            Result.success(getVkCalendarUseCase())
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        calendarResult.onSuccess { calendar ->
            _months.update {
                // A null calendar clears the list but still counts as success, so requestFetch
                // stops retrying.
                calendar?.map()
            }
        }.onFailure { error ->
            Timber.w(error)
        }

        calendarResult.isSuccess
    }
}
