/*
 * Unregisters one bookmark through the view model by its bookmarkId, and wraps the call in
 * suspendRunCatching so the caller receives a Result.
 */
package jp.co.vk.ui.video.live.local

import com.fenberex.core.coroutine.suspendRunCatching
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem

class UnregisterBookmarkBlock(
    private val propagateTimeoutCancellationException: Boolean,
    private val viewModel: LocalLiveVideoViewModel,
    private val bookmark: LiveVideoBookmarkItem,
) {
    suspend operator fun invoke() = suspendRunCatching(propagateTimeoutCancellationException) {
        viewModel.unregisterBookmark(bookmarkId = bookmark.bookmarkId)
    }
}
