/*
 * Keeps one batter's stats item for a national-team game up to date while observation is switched
 * on. The init block combines the game id with the chosen team, bat number and observing flag.
 * Each combined value either starts a new fetch job through observe or cancels the current one.
 * Results are mapped and published through batterInfo. Nothing is fetched until setPlayerInfo
 * supplies a team id, because _teamId starts as null.
 */
package jp.co.vk.ui.stats

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.national.stats.NationalStatsBatterInfo
import jp.co.vk.ui.stats.item.NationalStatsBatterInfoItem
import jp.co.vk.ui.stats.item.mapNationalStatsBatterInfoItem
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

class NationalStatsBatterInfoObserverDelegate(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val fetch: suspend (
        VkGameId,
        VkNationalTeamId,
        String,
    ) -> NationalStatsBatterInfo?,
    gameId: StateFlow<VkGameId?>,
) {
    private val _teamId = MutableStateFlow<VkNationalTeamId?>(null)
    private val _batNo = MutableStateFlow<String?>("")
    private val _isObserving = MutableStateFlow(false)
    private val _batterInfo = MutableStateFlow<NationalStatsBatterInfoItem?>(null)
    val batterInfo: StateFlow<NationalStatsBatterInfoItem?> = _batterInfo.asStateFlow()
    private var observingJob: Job? = null
    private var observedTeamId: VkNationalTeamId? = null
    private var observedBatNo: String? = null

    /**
     * Runs on every combined emission, so any input change replaces the running job. The shown
     * item is kept only when team and bat number match the previous call; a new game id alone
     * keeps the old info visible until the next result.
     */
    private fun observe(gameId: VkGameId, teamId: VkNationalTeamId, batNo: String) {
        cancel()
        // Drop the previously shown info when the observed player differs
        if (observedTeamId != teamId || observedBatNo != batNo) {
            _batterInfo.update { null }
        }
        observedTeamId = teamId
        observedBatNo = batNo

        observingJob =
            scope.launch {
                repeatFetcher(
                    fetcher = {
                        withContext(dispatcher) {
                            fetch(
                                gameId,
                                teamId,
                                batNo,
                            )
                        }
                    },
                    onSuccess = { batterInfo ->
                        _batterInfo.update { batterInfo?.mapNationalStatsBatterInfoItem() }
                    },
                )
            }
    }

    /**
     * Each update emits on its own, so setting both values can start a job and then restart it.
     */
    fun setPlayerInfo(teamId: VkNationalTeamId, batNo: String) {
        _teamId.update { teamId }
        _batNo.update { batNo }
    }

    fun startObserve() {
        _isObserving.update { true }
    }

    fun stopObserve() {
        _isObserving.update { false }
    }

    private fun cancel() {
        observingJob?.cancel()
        observingJob = null
    }

    /**
     * Only resets the published item; a running job keeps going and its next result fills the item
     * again.
     */
    fun clear() {
        _batterInfo.update { null }
    }

    init {
        combine(
            flow = gameId,
            flow2 = _teamId,
            flow3 = _batNo,
            flow4 = _isObserving,
            transform = { gameId, teamId, batterNo, isObserving ->
                if (isObserving && gameId != null && teamId != null && batterNo != null) {
                    observe(
                        gameId = gameId,
                        teamId = teamId,
                        batNo = batterNo,
                    )
                } else {
                    cancel()
                }
            },
        ).launchIn(scope)
    }
}
