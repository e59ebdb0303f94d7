/*
 * Mirrors bookmark updates into the view model's _gameBookmark state, keeping only the bookmark
 * id.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StartObserveBookmarkCollector(private val viewModel: NationalTournamentArchiveVideoViewModel) :
    FlowCollector<VkBookmark?> {
    override suspend fun emit(value: VkBookmark?) {
        // update applies the change atomically, and a null bookmark resets the state to null.
        viewModel._gameBookmark.update {
            value?.let { ArchiveVideoBookmarkItem(it.id) }
        }
    }
}
