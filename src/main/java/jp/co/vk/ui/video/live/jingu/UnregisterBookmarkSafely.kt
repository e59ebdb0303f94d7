/*
 * Runs unregisterBookmark with the bookmark's id and wraps the outcome in a Result, so most errors
 * come back as a failure instead of being thrown.
 */
package jp.co.vk.ui.video.live.jingu

import java.util.concurrent.CancellationException

import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

/**
 * * ブックマーク登録解除の呼び出しを例外処理付きで実行する。
 */
internal suspend fun JinguLiveVideoViewModel.unregisterBookmarkSafely(
    bookmark: LiveVideoBookmarkItem,
    /**
     * * タイムアウトによるキャンセルを失敗として返さず、呼び出し元へ送出するかどうか。
     */
    propagateTimeoutCancellationException: Boolean
): Result<Boolean> {
    return coroutineScope {
        try {
            Result.success(unregisterBookmark(bookmarkId = bookmark.bookmarkId))
        } catch (e: TimeoutCancellationException) {
            // This must stay ahead of the CancellationException branch, since a timeout is also a
            // CancellationException and would otherwise always be rethrown.
            if (propagateTimeoutCancellationException) throw e
            Result.failure(e)
        } catch (e: CancellationException) {
            // Any other cancellation is rethrown so the caller's coroutine is cancelled instead of
            // getting a failed Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
