/*
 * Runs viewModel.getVodVideo(videoId) and returns its outcome as a Result. Coroutine cancellation
 * is always rethrown, and a timeout is rethrown only when propagateTimeoutCancellationException is
 * true.
 */
package jp.co.vk.ui.video.vod

import java.util.concurrent.CancellationException

import jp.co.vk.model.video.VkVideo

import kotlinx.coroutines.TimeoutCancellationException

class FetchVideoInfoRunCatching(
    private val viewModel: VodViewModel,
    private val videoId: String,
    private val propagateTimeoutCancellationException: Boolean, //TimeoutCancellationException は伝播させる？させない？
) {
    suspend fun handle(): Result<VkVideo> {
        return try {
            Result.success(viewModel.getVodVideo(videoId))
        } catch (e: TimeoutCancellationException) {
            if (propagateTimeoutCancellationException) {
                throw e
            }
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }


}
