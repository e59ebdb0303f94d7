/*
 * Resolves a share URL to a video id by finding, in the movie list's video group, the first video
 * whose normalized share URL matches; errors and timeouts are logged and become null.
 */
package jp.co.vk.usecase.vod

import java.util.concurrent.CancellationException

import javax.inject.Inject

import jp.co.vk.model.VkVideoId

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import timber.log.Timber

class ResolveNationalVodSeriesUseCaseImpl @Inject constructor(
  private val getVodVideoGroup: GetVodVideoGroupUseCase
) : ResolveNationalVodSeriesUseCase {

  override suspend operator fun invoke(url: String, movieListId: String): VkVideoId? =
    coroutineScope {
      try {
        Result.success(
          getVodVideoGroup(movieListId)?.videos?.list?.find {
            normalizeVkShareUrl(it.shareUrl) == normalizeVkShareUrl(url)
          }?.videoId
        )
      } catch (e: TimeoutCancellationException) {
        // Must precede the CancellationException catch: a timeout is a subclass of it and would
        // otherwise be rethrown.
        Result.failure(e)
      } catch (e: CancellationException) {
        // ordinary cancellation is propagated, only timeouts become failures
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }
    }.onFailure { Timber.w(it) }.getOrNull()
}
