/*
 * Feeds each incoming game item into the delegate's state and reports when a game has finished.
 */
package jp.co.garriren.fenberex.feature.live.video

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem

internal class LiveGameItemCollector(
    private val delegate: LiveGameFetchDelegate,
) {
    suspend operator fun invoke(item: LiveGameItem?) {
        item ?: return
        // The stored item is replaced only when the game ID differs, and then oldItem is the new
        // item itself, so a first AfterGame item for a new game never triggers onGameFinished.
        val oldItem = delegate.liveGameItemState.value.let {
            if (it?.gameId != item.gameId) {
                delegate.liveGameItemState.value = item
                item
            } else it
        }
        val regularUpdateTarget =
            item.videoType.isLive() &&
                (item.status == LiveGameItem.Status.BeforeGame || item.status == LiveGameItem.Status.DuringGame)
        delegate.regularUpdateState.value = regularUpdateTarget

        if ((oldItem?.status == LiveGameItem.Status.BeforeGame || oldItem?.status == LiveGameItem.Status.DuringGame)
            && item.status == LiveGameItem.Status.AfterGame
        ) {
            delegate.onGameFinished(item)
        }
    }
}
