/*
 * Converts pickup entries into indexed play items, stores them wrapped in a PickupPlaylistItem as
 * the competition state, then emits a refresh event.
 */
package jp.co.garriren.fenberex.feature.top

import jp.co.garriren.fenberex.feature.superplay.item.SuperPlayItem
import jp.co.garriren.fenberex.feature.top.item.PickupPlaylistItem
import jp.co.garriren.fenberex.model.pickup.PickupEntry
import timber.log.Timber

private suspend fun TopViewModel.observePickupPlaylist(pickups: List<PickupEntry>?) {
    Timber.a("observePickupPlaylist")
    // A null list stops here, but an empty list still stores an empty item and emits.
    if (pickups == null) return
    val superPlayItem =
        pickups.mapIndexed { index: Int, pickupEntry: PickupEntry ->
            SuperPlayItem(
                index,
                pickupEntry.imageUrl,
                pickupEntry.url,
                pickupEntry.id,
                pickupEntry.name,
            )
        }
    _competitionState.value = PickupPlaylistItem(superPlayItem)
    _refreshEvents.emit(Unit)
}
