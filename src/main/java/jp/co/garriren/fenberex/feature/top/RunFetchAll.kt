/*
 * Marks the UI as loading, runs five fetch or refresh jobs concurrently in the given scope, waits
 * for all of them, then loads ads and emits a refresh event.
 */
package jp.co.garriren.fenberex.feature.top

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

private suspend fun TopViewModel.runFetchAll(
    scope: CoroutineScope,
    isForce: Boolean,
) {
    _uiState.update { it.copy(isLoading = true) }
    // joinAll suspends until every launched job has completed.
    joinAll(
        scope.launch { fetchTopData(isForce) },
        scope.launch { fetchCompetitionData(isForce) },
        scope.launch { fetchSuperPlayData(isForce) },
        scope.launch { refreshNpbStats() },
        scope.launch { refreshJLeagueStats() },
    )
    // すべての取得処理が終わってから広告を読み込む
    loadAd()
    _refreshEvents.emit(Unit)
}
