/*
 * Orders videos by live state in two sorts: first by start time, then by live-state priority.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.startTimeComparator

class SortVkVideoListUseCaseImpl @Inject constructor() : SortVkVideoListUseCase {

    override fun invoke(list: List<VkVideo>): List<VkVideo> {
        // sortedWith is stable, so videos with equal priority keep the start-time order. For
        // example, two OnAir videos stay in startTimeComparator order ahead of every Before video.
        return list
            .sortedWith(startTimeComparator)
            .sortedWith { v1, v2 ->
                priority(v1.states?.liveState) -
                        priority(v2.states?.liveState)
            }
    }

    // On air first, then upcoming, then finished, then unknown
    private fun priority(state: VkLiveState?): Int {
        // A null state or any other value gets 3, so it sorts last.
        return when (state) {
            VkLiveState.OnAir -> 0
            VkLiveState.Before -> 1
            VkLiveState.After -> 2
            else -> 3
        }
    }
}
