/*
 * Keeps a UI-ready team stats item current for the active game while observation is switched on.
 * The game id and an on/off flag are combined in the given scope, and each change either restarts
 * the one fetch job for the id or cancels it. Results are published through teamData, which keeps
 * its last value after stopping until clear is called.
 */
package jp.co.vk.ui.stats

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.stats.NationalStatsTeamData
import jp.co.vk.ui.stats.item.NationalStatsTeamDataItem
import jp.co.vk.ui.stats.item.mapNationalStatsTeamDataItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

class NationalStatsTeamDataObserverDelegate(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val fetch: suspend (vkGameId: VkGameId) -> NationalStatsTeamData?,
    gameId: StateFlow<VkGameId?>,
) {

    /**
     * At most one fetch job exists at a time, and only observe and cancelObserve set it.
     */
    private var observingJob: Job? = null
    private val _isObserving: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    private val _teamData: MutableStateFlow<NationalStatsTeamDataItem?> = MutableStateFlow(value = null)
    val teamData: StateFlow<NationalStatsTeamDataItem?> = _teamData.asStateFlow()

    init {
        // StateFlows skip equal values, so repeated startObserve calls or the same id again do not
        // restart the job, and a null id stops it just like stopObserve.
        combine(
            flow = gameId,
            flow2 = _isObserving,
            transform = { id, isObserving ->
                if (isObserving && id != null) {
                    observe(id = id)
                } else {
                    cancelObserve()
                }
            },
        ).launchIn(scope = scope)
    }

    fun startObserve() {
        _isObserving.update { true }
    }

    fun stopObserve() {
        _isObserving.update { false }
    }

    /**
     * Callers can also invoke this directly without the flag, and any earlier job is cancelled
     * first.
     */
    fun observe(id: VkGameId) {
        cancelObserve()

        // Fetches repeatedly on the dispatcher and publishes each result as a UI item
        observingJob = scope.launch {
            repeatFetcher(
                fetcher = { withContext(dispatcher) { fetch(id) } },
                onSuccess = { nationalStatsTeamData ->
                    _teamData.update { nationalStatsTeamData?.mapNationalStatsTeamDataItem() }
                },
            )
        }
    }

    private fun cancelObserve() {
        observingJob?.cancel()
        observingJob = null
    }

    fun clear() {
        _teamData.update { null }
    }
}
