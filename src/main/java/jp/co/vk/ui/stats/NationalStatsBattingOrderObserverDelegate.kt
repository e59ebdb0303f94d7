/*
 * Keeps battingOrder up to date for the current game while observing is switched on. The init
 * block combines the game id flow with the observing flag, and each emission either restarts the
 * fetch job for a non-null id or cancels it. startObserve and stopObserve only flip the flag, and
 * the combine does the rest. Each fetch runs on the dispatcher inside a job launched in scope, and
 * its result is mapped into the item flow.
 */
package jp.co.vk.ui.stats

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.stats.NationalStatsBattingOrder
import jp.co.vk.ui.stats.item.NationalStatsBattingOrderItem
import jp.co.vk.ui.stats.item.mapNationalStatsBattingOrderItem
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

class NationalStatsBattingOrderObserverDelegate(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val fetch: suspend (VkGameId) -> NationalStatsBattingOrder?,
    gameId: StateFlow<VkGameId?>,
) {
    private val _isObserving: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _battingOrder: MutableStateFlow<NationalStatsBattingOrderItem?> = MutableStateFlow(null)
    val battingOrder: StateFlow<NationalStatsBattingOrderItem?> = _battingOrder.asStateFlow()

    private var observingJob: Job? = null

    /**
     * Collects for as long as scope lives. A new id arriving while observing replaces the old job.
     * A null id or a false flag only cancels the job.
     */
    init {
        gameId.combine(_isObserving) { gameId, observing ->
            when {
                observing && gameId != null -> observe(gameId)
                else -> cancel()
            }
        }.launchIn(scope)
    }

    fun startObserve() {
        _isObserving.value = true
    }

    fun stopObserve() {
        _isObserving.value = false
    }

    private fun observe(
        gameId: VkGameId,
    ) {
        // Cancelling first keeps at most one fetch job alive, so jobs for two different games
        // never both write _battingOrder.
        cancel()
        observingJob = scope.launch {
            // A null result leaves the item as it was. Cancelling never resets _battingOrder, so the
            // last item stays after a stop.
            repeatFetcher(
                fetcher = { withContext(dispatcher) { fetch(gameId) } },
                onSuccess = { order ->
                    _battingOrder.value = order?.mapNationalStatsBattingOrderItem()
                }
            )
        }
    }

    private fun cancel() {
        observingJob?.cancel()
        observingJob = null
    }
}
