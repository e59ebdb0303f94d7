/*
 * Keeps today's local live schedule in a StateFlow, refreshed both by a polling coroutine launched
 * on the given scope and by on-demand requests. Each fetch calls the use case with retries and
 * exponential backoff, maps a result into a LocalLiveCardListItem using the non-archive game ids,
 * and publishes it. Failures are logged through Timber and leave the previously published value in
 * place.
 */
package jp.co.vk.ui.live_schedule.local

import java.util.concurrent.CancellationException

import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.live_schedule.common.TodayLiveScheduleUpdater
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.item.mapLocalLiveCardListItem
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import kotlin.time.Duration.Companion.seconds

import timber.log.Timber

/**
 * ローカルのライブスケジュールを更新し提供するデリゲート
 */
class LocalTodayLiveScheduleUpdaterDelegate(
    private val scope: CoroutineScope,
    private val getLocalTodayGameSchedule: GetNowOnLiveListUseCase,
    private val getNonArchiveGameIdList: () -> List<VkGameId>,
) : TodayLiveScheduleUpdater {

    /**
     * Handle of the polling loop; null while not observing, replaced on each start.
     */
    private var observeUpdateJob: Job? = null

    private val _liveScheduleOfToday =
        MutableStateFlow<LocalLiveCardListItem?>(null)

    override val liveScheduleOfToday: StateFlow<LocalLiveCardListItem?> =
        _liveScheduleOfToday.asStateFlow()

    override fun startObserveUpdate() {
        // Cancelling first stops repeated starts from leaving an earlier loop polling alongside
        // the new one.
        stopObserveUpdate()

        observeUpdateJob = scope.launch {
            delay(30.seconds)
            if (!isActive) return@launch

            var result = fetchLocalLiveScheduleOfToday()
            while (true) {
                // Success means the use case returned, even with null; a failed round is retried
                // after 5 s instead of 30 s.
                delay(if (result) 30.seconds else 5.seconds)
                if (!isActive) return@launch
                result = fetchLocalLiveScheduleOfToday()
            }
        }
    }

    override fun stopObserveUpdate() {
        observeUpdateJob?.cancel()
        observeUpdateJob = null
    }

    override suspend fun requestUpdate(): Boolean {
        // On-demand refresh uses 3 attempts instead of the polling default of 5, and publishes the
        // same way.
        return fetchLocalLiveScheduleOfToday(maxRetryCount = 3)
    }

    private suspend fun fetchLocalLiveScheduleOfToday(
        maxRetryCount: Int = 5,
    ): Boolean = coroutineScope {
        val backoffFactor = 2
        // The wait after each failed attempt doubles: with 5 attempts the waits are 1, 2, 4, 8 and
        // 16 seconds, including after the last attempt.
        var delaySeconds = 1
        repeat(maxRetryCount) {
            if (!isActive) return@coroutineScope false

            // キャンセルは伝播させ、タイムアウトを含むその他の例外は失敗として扱う
            val result: Result<LiveDaySchedule?> = coroutineScope {
                try {
                    Result.success(getLocalTodayGameSchedule())
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }

            if (result.isSuccess) {
                // A null schedule is published as an empty item rather than leaving the previous
                // value.
                val localLiveCardListItem = result.getOrNull()
                    ?.let { it.mapLocalLiveCardListItem(true, getNonArchiveGameIdList()) }
                    ?: LocalLiveCardListItem.empty()

                _liveScheduleOfToday.update { localLiveCardListItem }
            }

            // On failure only this warning is emitted; the flow keeps its prior value.
            result.exceptionOrNull()?.let { Timber.w(it) }

            if (result.isSuccess) {
                return@coroutineScope true
            }

            delay(delaySeconds.seconds)
            delaySeconds *= backoffFactor
        }

        return@coroutineScope false
    }
}
