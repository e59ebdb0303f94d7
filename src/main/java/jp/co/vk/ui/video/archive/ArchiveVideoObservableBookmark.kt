/*
 * Declares a per-game stream of bookmark items whose emitted values may be null.
 */
package jp.co.vk.ui.video.archive

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import kotlinx.coroutines.flow.Flow

interface ArchiveVideoObservableBookmark {
    fun observe(gameId: VkGameId): Flow<ArchiveVideoBookmarkItem?>
}
