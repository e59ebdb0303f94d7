/*
 * Builds pitcher info for both teams of the current game from two TeamObserver instances. They
 * share the game id, fetch function, dispatcher and observing flag, and each has its own team id
 * flow. The ids are supplied through setTopTeamId and setBottomTeamId, and startObserve and
 * stopObserve switch both observers at once through the shared flag. pitcherInfo combines the two
 * observers' team values, so it emits only after both have emitted at least once.
 */
package jp.co.vk.ui.stats

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.national.stats.NationalStatsPitcherInfo
import jp.co.vk.ui.stats.item.NationalStatsPitcherInfoItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class NationalStatsPitcherInfoObserverDelegate(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    fetch: suspend (VkGameId, VkNationalTeamId) -> NationalStatsPitcherInfo?,
    gameId: StateFlow<VkGameId?>,
) {
    private val _isObserving: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Both ids start as null. The setters accept only non-null ids, so once an id is set it can be
     * replaced but never unset.
     */
    private val _topTeamId: MutableStateFlow<VkNationalTeamId?> = MutableStateFlow(null)
    private val _bottomTeamId: MutableStateFlow<VkNationalTeamId?> = MutableStateFlow(null)

    private val _topTeamObserver = TeamObserver(
        scope = scope,
        dispatcher = dispatcher,
        fetch = fetch,
        gameId = gameId,
        teamId = _topTeamId,
        isObserving = _isObserving,
    )

    private val _bottomTeamObserver = TeamObserver(
        scope = scope,
        dispatcher = dispatcher,
        fetch = fetch,
        gameId = gameId,
        teamId = _bottomTeamId,
        isObserving = _isObserving,
    )

    /**
     * The top team fills topTeam and the bottom team fills bottomTeam. The value is null
     * until the combined flow first emits.
     */
    val pitcherInfo: StateFlow<NationalStatsPitcherInfoItem?> = _topTeamObserver.team.combine(
        _bottomTeamObserver.team,
    ) { top, bottom ->
        NationalStatsPitcherInfoItem(
            topTeam = top,
            bottomTeam = bottom,
        )
    }.stateIn(scope, WhileSubscribedOrRetained, null)

    fun setTopTeamId(id: VkNationalTeamId) {
        _topTeamId.value = id
    }

    fun setBottomTeamId(id: VkNationalTeamId) {
        _bottomTeamId.value = id
    }

    fun startObserve() {
        _isObserving.value = true
    }

    fun stopObserve() {
        _isObserving.value = false
    }

    /**
     * Calls clear on each observer in turn. The observing flag and team ids held here keep their
     * values.
     */
    fun clear() {
        _topTeamObserver.clear()
        _bottomTeamObserver.clear()
    }
}
