/*
 * Mirrors each observed bookmark into the view model's bookmark item state, turning a bookmark
 * into an item holding its id and null into null.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class JinguLiveVideoViewModelStartObserveBookmarkCollector(private val viewModel: JinguLiveVideoViewModel) : FlowCollector<VkBookmark?> {
    override suspend fun emit(value: VkBookmark?) {
        // The previous state is ignored, so each emission overwrites it.
        return viewModel._liveVideoBookmarkItem.update { value?.let { LiveVideoBookmarkItem(it.id) } }
    }
}
