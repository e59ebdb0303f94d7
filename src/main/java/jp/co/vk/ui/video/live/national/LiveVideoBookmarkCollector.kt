/*
 * Mirrors each emitted bookmark into the view model's _liveVideoBookmark state. It stores a
 * LiveVideoBookmarkItem built from the bookmark's id, or null when the emitted value is null.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LiveVideoBookmarkCollector (
    private val model: NationalLiveVideoViewModel
) : FlowCollector<VkBookmark?> {
    override suspend fun emit(value: VkBookmark?) {
        model._liveVideoBookmark.update {
            value?.let {
                LiveVideoBookmarkItem(it.id)
            }
        }
    }
}
