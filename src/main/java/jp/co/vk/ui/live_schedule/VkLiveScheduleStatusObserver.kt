/*
 * Keeps the live schedule view model in step with the app status and screen visibility. Whenever
 * either the status stream or the visibility flow emits, it records the season status, swaps in
 * the matching today-schedule updater, and re-initializes when the season changes. It then starts
 * or stops the current updater according to visibility. observe suspends until the combined flow
 * completes.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.usecase.ObserveVkStatusUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal class VkLiveScheduleStatusObserver(
    private val observeVkStatus: ObserveVkStatusUseCase,
    private val viewModel: VkLiveScheduleViewModel,
) {

    suspend fun observe() {
        // Last season used for initialization; it is local to one observe call, so a new call
        // re-initializes on its first non-null status.
        var seasonStatus: VkSeasonStatus? = null
        combine(
            observeVkStatus(),
            viewModel._isScreenVisible,
        ) { status, visible ->
            viewModel._seasonStatus.update { status?.seasonStatus }
            viewModel._todayLiveScheduleUpdater.update { prevUpdater ->
                val newUpdater = when (status?.seasonStatus) {
                    VkSeasonStatus.LocalTournament -> {
                        viewModel._localTodayLiveScheduleUpdater
                    }

                    VkSeasonStatus.NationalTournament -> {
                        viewModel._nationalTodayLiveScheduleUpdater
                    }

                    VkSeasonStatus.KokuspoTournament -> {
                        viewModel._kokuspoTodayLiveScheduleUpdater
                    }

                    VkSeasonStatus.MeijiJinguTournament -> {
                        viewModel._jinguTodayLiveScheduleUpdater
                    }

                    VkSeasonStatus.Off, null -> {
                        null
                    }
                }
                // Only a replaced updater is stopped; keeping the same one leaves it running.
                if (prevUpdater != newUpdater && prevUpdater != null) {
                    prevUpdater.stopObserveUpdate()
                }
                newUpdater
            }
            
            // A null status leaves initialization pending. For example, going from Off to
            // NationalTournament re-initializes with isInTournamentSeason true.
            if (isSeasonStatusChanged(seasonStatus, status)) {
                viewModel.initialize(isInTournamentSeason = status?.seasonStatus != VkSeasonStatus.Off)
                seasonStatus = status?.seasonStatus
                viewModel._isInitializationCompleted.update { true }
            }
            // isInit is always true here, so a visible screen requests an immediate update before
            // observing.
            notifyScreenVisibility(
                visible = visible,
                isInit = true,
            )
        }.collect()
    }

    private fun isSeasonStatusChanged(seasonStatus: VkSeasonStatus?, status: VkStatus?) =
        status != null && seasonStatus != status.seasonStatus

    private suspend fun notifyScreenVisibility(visible: Boolean, isInit: Boolean) {
        viewModel._todayLiveScheduleUpdater.value?.run {
            if (!visible) {
                stopObserveUpdate()
            } else {
                if (isInit) {
                    requestUpdate()
                }
                startObserveUpdate()
            }
        }
    }
}
