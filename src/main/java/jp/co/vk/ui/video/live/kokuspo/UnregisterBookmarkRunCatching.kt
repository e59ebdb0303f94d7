/*
 * Unregisters a bookmark by its id and wraps the Boolean result; timeouts are rethrown or turned
 * into failures according to the flag.
 */
package jp.co.vk.ui.video.live.kokuspo

import java.util.concurrent.CancellationException

import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem

import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun unregisterBookmarkRunCatching(
  propagateTimeoutCancellationException: Boolean,
  viewModel: KokuspoLiveVideoViewModel,
  bookmark: LiveVideoBookmarkItem,
): Result<Boolean> {
  return try {
    Result.success(viewModel.unregisterBookmark.invoke(bookmark.bookmarkId))
  } catch (e: TimeoutCancellationException) {
    if (propagateTimeoutCancellationException) {
      throw e
    }
    Result.failure(e)
  } catch (e: CancellationException) {
    // Other cancellation is rethrown so the calling coroutine stops rather than reporting a
    // failure.
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
