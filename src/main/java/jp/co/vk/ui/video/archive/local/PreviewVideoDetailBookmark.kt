package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.video.archive.ArchiveVideoObservableBookmark
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Bookmark source for the preview; the flow completes without emitting.
class PreviewVideoDetailBookmark : ArchiveVideoObservableBookmark {
    override fun observe(gameId: VkGameId): Flow<ArchiveVideoBookmarkItem?> {
        // Collectors never receive a value, not even null, whatever gameId is passed.
        return flow { }
    }
}
