/*
 * Waits, polling every 100 ms, until the carousel's layout manager has laid-out children, then
 * jumps the holder's auto-scroll list to the target position.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import kotlinx.coroutines.delay

class SetAutoScrollViewAction(
    private val manager: CenterLinearLayoutManager,
    private val holder: TimelineSectionViewHolder,
    private val targetPosition: Int
) {

    suspend operator fun invoke() {
        // RecyclerView の準備が整うまで少しディレイを入れる
        while(manager.childCount <= 0){
            delay(100)
        }
        holder.binding.autoScrollRecycler.scrollToPosition(targetPosition)
    }
}
