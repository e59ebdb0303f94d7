/*
 * Starts eventTimer for LoadingState or ErrorState items and stops it for every other StatsItem.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import jp.co.garriren.fenberex.feature.stats.detail.item.common.StatsItem

private fun StatsDetailViewModel.updateEventTimerAgain(item: StatsItem) {
    if (item is StatsItem.LoadingState || item is StatsItem.ErrorState) {
        eventTimer.start()
    } else {
        eventTimer.stop()
    }
}
