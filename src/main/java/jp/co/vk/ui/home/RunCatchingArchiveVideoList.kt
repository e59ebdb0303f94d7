/*
 * Fetches archive videos into a Result, rethrowing cancellation and, if requested, timeouts.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException
import jp.co.vk.model.video.VkVideo
import kotlinx.coroutines.TimeoutCancellationException

/**
 * アーカイブ動画一覧を取得し [Result] で返す。キャンセルは再送出し、タイムアウトは指定に応じて再送出する。
 */
suspend fun HomeViewModel.runCatchingArchiveVideoList(
    propagateTimeoutCancellationException: Boolean,
): Result<List<VkVideo>> = try {
    Result.success(getVkArchiveVideoList(6))
} catch (e: TimeoutCancellationException) {
    // Caught before CancellationException, its superclass, so timeouts can become failures instead
    // of always being rethrown.
    if (propagateTimeoutCancellationException) throw e else Result.failure(e)
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}
