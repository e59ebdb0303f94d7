/*
 * Keeps today's Jingu live schedule current by polling a use case and publishing the result as a
 * state flow. Every fetch runs through fetchLiveScheduleOfToday, which retries with doubling
 * delays, stores the mapped card list and, once the schedule reports an after state, asks the
 * archive fetcher for that date's archives. The public flow merges the card list with those
 * archives. Polling runs in one job owned by startObserveUpdate and stopObserveUpdate, while
 * requestUpdate does a single fetch with fewer retries.
 */
package jp.co.vk.ui.live_schedule.jingu

import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import kotlinx.coroutines.flow.StateFlow
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import java.util.concurrent.CancellationException
import jp.co.vk.ui.live_schedule.common.TodayArchiveFetcher
import jp.co.vk.ui.live_schedule.common.TodayLiveScheduleUpdater
import jp.co.vk.ui.live_schedule.common.hasAfterState
import jp.co.vk.ui.live_schedule.common.mergeTodayArchive
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.item.mapLocalLiveCardListItem
import jp.co.vk.usecase.jingu.GetJinguArchiveListUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class JinguTodayLiveScheduleUpdaterDelegate(
    private val scope: CoroutineScope,
    private val getTodayGameSchedule: GetNowOnLiveListUseCase,
    getArchiveList: GetJinguArchiveListUseCase,
) : TodayLiveScheduleUpdater {

    private val archiveFetcher = TodayArchiveFetcher(
        scope = scope,
        fetchArchives = { getArchiveList(it)?.list.orEmpty() },
        logTag = "JinguSchedule",
    )

    private val _liveScheduleOfToday = MutableStateFlow<LocalLiveCardListItem?>(null)
    /**
     * Recomputes whenever the card list or the archive list changes. It stays null until the first
     * successful fetch, so archives arriving alone never publish anything.
     */
    override val liveScheduleOfToday: StateFlow<CardItemList?> = combine(
        _liveScheduleOfToday,
        archiveFetcher.archives,
    ) { item, archiveList ->
        item?.let { mergeTodayArchive(it, archiveList) }
    }.stateIn(scope, WhileSubscribedOrRetained, null)

    private var observeUpdateJob: Job? = null

    override fun startObserveUpdate() {
        // Cancels any running loop first, so repeated calls never leave two polling jobs fetching
        // side by side.
        stopObserveUpdate()
        observeUpdateJob = scope.launch {
            delay(LIVE_SCHEDULE_UPDATE_STABLE_DELAY)
            if (!isActive) return@launch

            var isSuccess = fetchLiveScheduleOfToday()
            while (true) {
                // The poll interval depends on the last outcome: 30 s after a success, and 5 s
                // after a fetch that used up all its retries.
                delay(if (isSuccess) LIVE_SCHEDULE_UPDATE_STABLE_DELAY else LIVE_SCHEDULE_UPDATE_RETRY_DELAY)
                if (!isActive) break
                isSuccess = fetchLiveScheduleOfToday()
            }
        }
    }

    override fun stopObserveUpdate() {
        observeUpdateJob?.cancel()
        observeUpdateJob = null
    }

    override suspend fun requestUpdate(): Boolean {
        return fetchLiveScheduleOfToday(maxRetryCount = LIVE_SCHEDULE_UPDATE_REQUEST_RETRY_COUNT)
    }

    /**
     * Returns true on the first successful attempt. Returns false once maxRetryCount attempts have
     * failed or the scope is no longer active, and a maxRetryCount of zero or less makes no
     * attempt at all.
     */
    private suspend fun fetchLiveScheduleOfToday(maxRetryCount: Int = LIVE_SCHEDULE_UPDATE_MAX_RETRY_COUNT): Boolean = coroutineScope {
        var retryCount = maxRetryCount
        var retryDelaySeconds = LIVE_SCHEDULE_UPDATE_BASIC_RETRY_DELAY
        while (retryCount > 0 && isActive) {
            // Timeouts become failures; any other cancellation is rethrown.
            val result = coroutineScope {
                try {
                    Result.success(getTodayGameSchedule())
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            result.onSuccess { schedule ->
                if (schedule?.hasAfterState() == true) {
                    // Archives are requested only when the schedule has an after state, using the
                    // schedule id value as the date.
                    archiveFetcher.fetch(date = schedule.id.value)
                }
                val data = schedule?.mapLocalLiveCardListItem(
                    isToday = true,
                    nonArchiveGameIdList = emptyList(),
                ) ?: LocalLiveCardListItem.empty()
                _liveScheduleOfToday.update { data }
                JinguScheduleLogger.logScheduleFetchSuccess(itemCount = data.items.size)

                // Leaves the outer coroutineScope with true and ends the retry loop, so onFailure
                // does not run.
                return@coroutineScope true
            }.onFailure {
                JinguScheduleLogger.logScheduleFetchFailure(it, retryCount)
            }

            // Exponential backoff: 1s, 2s, 4s, ...
            delay(retryDelaySeconds.seconds)
            // The delay also follows the final failed attempt: with 5 attempts the call waits
            // 1+2+4+8+16 = 31 s before returning false, and with the 3 attempts used by
            // requestUpdate it waits 1+2+4 = 7 s.
            retryCount--
            retryDelaySeconds *= 2
        }
        false
    }

    companion object {
        private const val LIVE_SCHEDULE_UPDATE_MAX_RETRY_COUNT = 5
        private const val LIVE_SCHEDULE_UPDATE_REQUEST_RETRY_COUNT = 3
        private val LIVE_SCHEDULE_UPDATE_STABLE_DELAY = 30.seconds
        private val LIVE_SCHEDULE_UPDATE_RETRY_DELAY = 5.seconds
        private const val LIVE_SCHEDULE_UPDATE_BASIC_RETRY_DELAY = 1
    }
}
