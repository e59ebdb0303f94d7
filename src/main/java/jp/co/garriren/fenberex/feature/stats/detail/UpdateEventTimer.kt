/*
 * Runs eventTimer only while the item shows loading or an error, and stops it for any other item.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import jp.co.garriren.fenberex.feature.stats.detail.item.common.StatsItem

private fun StatsDetailViewModel.updateEventTimer(item: StatsItem) {
    if (item is StatsItem.LoadingState || item is StatsItem.ErrorState) {
        eventTimer.start()
    } else {
        eventTimer.stop()
    }
}
