/*
 * Emits a FetchDataEvent on refreshRequests, keyed by the full summary's game ID as a string.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import jp.co.garriren.fenberex.model.stats.StatsSummary

private suspend fun StatsDetailViewModel.emitFetchDataRefresh(summary: StatsSummary) {
    refreshRequests.emit(
        StatsDetailViewModel.FetchDataEvent(
            fetchKey = summary.gameId.toString()
        )
    )
}
