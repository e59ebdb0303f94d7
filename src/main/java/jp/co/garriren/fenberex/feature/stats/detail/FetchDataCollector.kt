/*
 * Throttles fetch requests: each FetchDataEvent is dropped if fewer than intervalMs milliseconds
 * passed since the time held in the shared LongRef. Otherwise it may send a fetching-data effect,
 * calls fetchData, then records the time.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private class FetchDataCollector(
    private val lastFetch: Ref.LongRef,
    private val intervalMs: Long,
    private val model: StatsDetailViewModel,
) : FlowCollector<StatsDetailViewModel.FetchDataEvent> {
    override suspend fun emit(value: StatsDetailViewModel.FetchDataEvent) {
        Timber.a("fetchDataEvent")
        val now = System.currentTimeMillis()
        val diff = now - lastFetch.element
        Timber.a("fetchDataEvent diff $diff")
        // Example: intervalMs 5000, last fetch 1000, now 4000 gives diff 3000, so the event is
        // skipped.
        if (diff < intervalMs) return

        Timber.a("fetchDataEvent invoke")
        if (value.showFetchingDataMessage) {
            model.eventChannel.send(StatsDetailViewModel.UiEffect.ShowFetchingDataMessage)
        }
        model.fetchData(value.gameId)
        lastFetch.element = now
    }
}
