/*
 * Keeps today's live schedule as a StateFlow by polling a use case, turning its result into card
 * list items and merging in archives that are fetched separately. The polling loop from
 * startObserveUpdate and the one-off requestUpdate both go through fetchLocalLiveScheduleOfToday.
 * That method writes the private flow, which is then combined with archiveFetcher.archives. The
 * public flow stays null until the first successful fetch. Calling startObserveUpdate again
 * cancels the earlier loop before starting a new one.
 */
package jp.co.vk.ui.live_schedule.kokuspo

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import jp.co.vk.model.VkDayId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.common.TodayArchiveFetcher
import jp.co.vk.ui.live_schedule.common.TodayLiveScheduleUpdater
import jp.co.vk.ui.live_schedule.common.hasAfterState
import jp.co.vk.ui.live_schedule.common.mergeTodayArchive
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.item.mapLocalLiveCardListItem
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class KokuspoTodayLiveScheduleUpdaterDelegate(
    private val scope: CoroutineScope,
    private val getLocalTodayGameSchedule: GetNowOnLiveListUseCase,
    getDayArchiveList: suspend (VkDayId) -> LiveDaySchedule?,
    sharingStarted: SharingStarted = WhileSubscribedOrRetained,
) : TodayLiveScheduleUpdater {

    /**
     * A day with no schedule yields an empty archive list rather than null.
     */
    private val archiveFetcher = TodayArchiveFetcher(
        scope = scope,
        fetchArchives = { dayId: String -> getDayArchiveList(VkDayId(dayId))?.liveList.orEmpty() },
        logTag = "KokuspoSchedule",
    )

    private val _liveScheduleOfToday = MutableStateFlow<LocalLiveCardListItem?>(null)

    /**
     * The merged value stays null while the fetched item is null; otherwise it is recomputed
     * whenever either the item or the archive list changes.
     */
    override val liveScheduleOfToday: StateFlow<LocalLiveCardListItem?> = combine(
        _liveScheduleOfToday,
        archiveFetcher.archives,
    ) { item, list ->
        item?.let { mergeTodayArchive(it, list) }
    }.stateIn(scope, sharingStarted, null)

    /**
     * Holds at most one polling job; start and stop both replace or clear it.
     */
    private var observeUpdateJob: Job? = null

    override fun startObserveUpdate() {
        stopObserveUpdate()
        observeUpdateJob = scope.launch {
            // The first poll runs 30 seconds after start, not immediately.
            delay(30.seconds)
            while (isActive) {
                val updated = fetchLocalLiveScheduleOfToday()
                // A failed cycle with the default five attempts spends 1+2+4+8+16 = 31 seconds in
                // backoff, then waits 5 more seconds before the next cycle.
                delay(if (updated) 30.seconds else 5.seconds)
            }
        }
    }

    override fun stopObserveUpdate() {
        observeUpdateJob?.cancel()
        observeUpdateJob = null
    }

    override suspend fun requestUpdate(): Boolean {
        // Three attempts allow at most 1+2+4 = 7 seconds of backoff before returning false.
        return fetchLocalLiveScheduleOfToday(maxRetryCount = 3)
    }

    // Retries with an exponential backoff (1s, 2s, 4s, ...) until success or the retry count runs out.
    private suspend fun fetchLocalLiveScheduleOfToday(maxRetryCount: Int = 5): Boolean = coroutineScope {
        var retryCount = maxRetryCount
        var delaySeconds = 1

        while (retryCount > 0 && isActive) {
            val result = coroutineScope {
                try {
                    Result.success(getLocalTodayGameSchedule())
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    // Real cancellation propagates so a stopped polling job exits instead of
                    // retrying.
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            if (result.isSuccess) {
                val schedule = result.getOrNull()
                // Archives are requested only when hasAfterState reports true for the fetched
                // schedule.
                if (schedule?.hasAfterState() == true) {
                    archiveFetcher.fetch(schedule.id.value)
                }
                // Archive game cards are shown as PrepareArchive until merged archives replace
                // them. A null schedule becomes an empty list item, so the flow still turns
                // non-null.
                val item = schedule?.mapLocalLiveCardListItem(
                    isToday = true,
                    nonArchiveGameIdList = emptyList(),
                )?.let { listItem ->
                    listItem.copy(
                        items = listItem.items.map { item ->
                            if (item.isArchive() && item is LocalLiveCardItem.Game) {
                                item.copy(gameStatus = GameStatus.PrepareArchive)
                            } else {
                                item
                            }
                        },
                    )
                } ?: LocalLiveCardListItem.empty()
                _liveScheduleOfToday.update { item }
                // Leaves the outer coroutineScope on the first success, skipping any remaining
                // attempts.
                return@coroutineScope true
            } else {
                result.exceptionOrNull()?.let { Timber.w(it) }
                // The delay also runs after the last failed attempt, before false is returned.
                delay(delaySeconds.seconds)
                retryCount--
                delaySeconds *= 2
            }
        }

        // Reached when attempts run out or the scope is no longer active; a maxRetryCount of zero
        // or less returns false without calling the use case.
        false
    }
}
