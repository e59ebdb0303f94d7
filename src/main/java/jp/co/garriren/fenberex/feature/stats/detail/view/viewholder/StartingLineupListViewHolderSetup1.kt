package jp.co.garriren.fenberex.feature.stats.detail.view.viewholder

import jp.co.garriren.fenberex.databinding.StartingLineupListItemBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.StartingLineupItem
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import timber.log.Timber

/**
 * Inflates the holder's stub into a lineup row after a delay based on its adapter position,
 * animates it in, then binds the item. Failures during inflation or binding are only logged.
 */
internal suspend fun StartingLineupListViewHolder.setupStartingLineupItem(item: StartingLineupItem.ListItem) {
    // The delay sits outside the try, so a cancellation during the wait propagates instead of
    // being logged. A non-positive position means no wait.
    delay(adapterPosition * 50L)
    currentCoroutineContext().ensureActive()
    try {
        val itemBinding = StartingLineupListItemBinding.bind(binding.stub.inflate())
        itemBinding.root.translationY = 8 * itemView.resources.displayMetrics.density
        itemBinding.root.alpha = 0f
        itemBinding.root.animate().translationY(0f).alpha(1f).start()
        // Assigned before bindLineup runs, which takes only the item.
        lineupBinding = itemBinding
        bindLineup(item)
    } catch (e: Exception) {
        Timber.d(e)
    }
}
