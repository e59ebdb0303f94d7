/*
 * Holds one national team's pitcher stats item as a state flow and keeps fetching it while
 * observation is on. The init block combines game id, team id and the observing flag: when
 * observing with both ids set it calls startObserve, and when not observing it calls stopObserve.
 * Fetched results are mapped and written into the team flow, which clear empties.
 */
package jp.co.vk.ui.stats

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.ui.stats.item.NationalStatsPitcherInfoItem
import jp.co.vk.ui.stats.item.mapNationalStatsPitcherInfoItemTeam
import jp.co.vk.model.national.stats.NationalStatsPitcherInfo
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

class TeamObserver(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val fetch: suspend (VkGameId, VkNationalTeamId) -> NationalStatsPitcherInfo?,
    gameId: StateFlow<VkGameId?>,
    teamId: StateFlow<VkNationalTeamId?>,
    isObserving: StateFlow<Boolean>,
) {
    private val _team = MutableStateFlow<NationalStatsPitcherInfoItem.Team?>(null)
    val team = _team.asStateFlow()

    /**
     * At most one fetch job is held here, because startObserve cancels the previous job before
     * replacing it.
     */
    private var observingJob: Job? = null

    init {
        combine(
            gameId,
            teamId,
            isObserving,
        ) { gameId, teamId, isObserving ->
            when {
                isObserving -> {
                    when {
                        // While observing, a null id starts nothing and leaves any running job
                        // alone.
                        gameId != null && teamId != null -> {
                            startObserve(gameId, teamId)
                        }
                    }
                }

                else -> stopObserve()
            }
        }.launchIn(scope)
    }

    fun startObserve(gameId: VkGameId, teamId: VkNationalTeamId) {
        stopObserve()
        // Keep the shown team only while the same team is being refetched
        when {
            // Switching from team A to B drops A's stats at once, while refetching A keeps them
            // visible.
            _team.value?.id != teamId -> {
                _team.value = null
            }
        }
        observingJob = scope.launch {
            repeatFetcher(
                fetcher = {
                    withContext(dispatcher) {
                        fetch(gameId, teamId)
                    }
                },
                onSuccess = {
                    _team.value = it?.mapNationalStatsPitcherInfoItemTeam()
                }
            )
        }
    }

    fun stopObserve() {
        observingJob?.cancel()
        observingJob = null
    }

    /**
     * The fetch job keeps running, so a later success can fill the value again.
     */
    fun clear() {
        _team.value = null
    }
}
