/*
 * Holds one month of live-day schedule items plus the selected day and exposes them through the
 * read-only days flow. selectMonth emits a fetch request. The init block pairs each request with
 * the latest tournament-season flag and runs the fetch in the supplied scope. The fetch picks a
 * default day and writes the result into _days. selectDay changes only the selection inside data
 * that is already loaded.
 */
package jp.co.vk.ui.live_schedule.common

import java.util.concurrent.CancellationException
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem
import jp.co.vk.ui.live_schedule.common.item.mapLiveDayListItem
import jp.co.vk.usecase.GetLiveDayScheduleListUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * ライブスケジュール日付選択制御クラス
 */
internal class LiveDaySelectorDelegate(
    scope: CoroutineScope,
    private val getLiveDayScheduleList: GetLiveDayScheduleListUseCase,
    isInTournamentSeason: Flow<Boolean>,
) {
    /**
     * ローカル保持データ
     */
    private val _days: MutableStateFlow<LiveDayListItem?> = MutableStateFlow(null)

    /**
     * Has no replay, so a request emitted while nothing is collecting is not delivered.
     */
    private val _fetchRequest: MutableSharedFlow<FetchRequest> = MutableSharedFlow()

    /**
     * 日データ
     */
    val days: StateFlow<LiveDayListItem?> = _days.asStateFlow()

    init {
        // combine runs again whenever either flow emits, so a season change refetches the last
        // requested month; nothing runs until both flows have emitted once.
        _fetchRequest.combine(isInTournamentSeason) { request, isInTournamentSeason ->
            fetchLocalLiveDayScheduleList(
                monthId = request.monthId,
                todayDayId = request.todayDayId,
                isInTournamentSeason = isInTournamentSeason,
            )
        }.launchIn(scope)
    }

    /**
     * 月選択
     *
     * @param monthId 月ID
     * @param todayDayId 今日の日ID
     */
    suspend fun selectMonth(
        monthId: VkMonthId,
        todayDayId: VkDayId?,
    ) {
        // 年月が一致する場合は再取得不要
        if (_days.value?.monthId == monthId) return
        // Only the loaded month is compared, so a request for a month that is still loading or
        // failed is emitted again.
        _fetchRequest.emit(
            FetchRequest(
                monthId = monthId,
                todayDayId = todayDayId,
            )
        )
    }

    /**
     * 日選択
     *
     * @param dayId 日ID
     */
    fun selectDay(dayId: VkDayId) {
        // Stays null when no month has loaded yet.
        _days.update {
            it?.select(dayId)
        }
    }

    /**
     * データ取得
     *
     * ライブスケジュール日取得
     */
    private suspend fun fetchLocalLiveDayScheduleList(
        monthId: VkMonthId,
        todayDayId: VkDayId?,
        isInTournamentSeason: Boolean,
) {
        val result = coroutineScope {
            // TimeoutCancellationException is a subclass of CancellationException, so it must be
            // caught first to become a logged failure; other cancellations are rethrown so the
            // collecting coroutine stops normally.
            try {
                Result.success(getLiveDayScheduleList(monthId))
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        // 結果を取得する
        result
            .getOrNull()
            ?.takeIf { it.dayList.isNotEmpty() }
            ?.let { liveDayList ->
                val selectedDayId = when {
                    // Without a today ID, or outside the season, the last day of the month is
                    // selected.
                    todayDayId == null || isInTournamentSeason.not() -> {
                        liveDayList.dayList.last().id
                    }
                    liveDayList.dayList.any { it.id == todayDayId } -> {
                        todayDayId
                    }
                    else -> {
                        // Today is not in the list, so the choice depends on how today's month
                        // compares with the fetched month.
                        todayDayId.toMonthId().let { todayMonthId ->
                            when {
                                // When today's month is after the fetched month, the last day is
                                // selected.
                                todayMonthId.value > liveDayList.id.value -> {
                                    liveDayList.dayList.last().id
                                }
                                todayMonthId == liveDayList.id -> {
                                    // Day IDs are compared as integers, and an unparseable value
                                    // counts as 0. Example: if today parses to 15 and the days
                                    // parse to 10, 18 and 25, the later days are 18 and 25, and 18
                                    // is selected.
                                    val todayIntStr = todayDayId.value.toIntOrNull() ?: 0
                                    val laterDayList = liveDayList.dayList.filter {
                                        (it.id.value.toIntOrNull() ?: 0) >= todayIntStr
                                    }
                                    when {
                                        laterDayList.isNotEmpty() -> {
                                            laterDayList
                                                .minByOrNull { it.id.value.toIntOrNull() ?: Int.MAX_VALUE }
                                                ?.id
                                                ?: liveDayList.dayList.first().id
                                        }
                                        else -> {
                                            // Every day is before today, so the last one is
                                            // selected.
                                            liveDayList.dayList.last().id
                                        }
                                    }
                                }
                                else -> {
                                    // Today's month is before the fetched month, so the last day
                                    // is selected.
                                    liveDayList.dayList.last().id
                                }
                            }
                        }
                    }
                }
                // An empty day list skips this update, so the previously loaded data stays.
                _days.update {
                    (it?.set(liveDayList) ?: liveDayList.mapLiveDayListItem()).select(selectedDayId)
                }
            }
        // エラーの場合はログ出力のみ
        result.exceptionOrNull()?.let { Timber.w(it) }
    }

    /**
     * Carries today's ID along with the month, so the choice uses the value given at request time.
     */
    private class FetchRequest(
        val monthId: VkMonthId,
        val todayDayId: VkDayId?,
    )

}
