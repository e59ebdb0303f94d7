/*
 * Asks for another fetch of a realtime summary's game by emitting the same FetchDataEvent type,
 * keyed by its game ID string.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import jp.co.garriren.fenberex.model.stats.StatsRealtimeSummary

private suspend fun StatsDetailViewModel.emitRealtimeRefresh(summary: StatsRealtimeSummary) {
    refreshRequests.emit(
        StatsDetailViewModel.FetchDataEvent(
            fetchKey = summary.gameId.toString()
        )
    )
}
