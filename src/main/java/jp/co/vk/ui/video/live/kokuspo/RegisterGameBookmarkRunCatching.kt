/*
 * Registers a Kokuspo game-video bookmark for a schedule key and wraps the outcome in a Result, so
 * ordinary errors become failure values while coroutine cancellation still escapes.
 */
package jp.co.vk.ui.video.live.kokuspo

import java.util.concurrent.CancellationException

import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.video.VkTournamentType

import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun registerGameBookmarkRunCatching(
  propagateTimeoutCancellationException: Boolean,
  viewModel: KokuspoLiveVideoViewModel,
  gameScheduleKey: String,
): Result<Boolean> {
  return try {
    Result.success(
      viewModel.registerGameBookmark(
        VkBookmarkRegistrationTarget.GameVideo(
          gameScheduleKey = gameScheduleKey,
          tournamentType = VkTournamentType.Kokuspo
        )
      )
    )
  } catch (e: TimeoutCancellationException) {
    // The timeout is caught before CancellationException, which it extends; the flag decides
    // whether it cancels the caller or becomes a failure.
    if (propagateTimeoutCancellationException) {
      throw e
    }
    Result.failure(e)
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
