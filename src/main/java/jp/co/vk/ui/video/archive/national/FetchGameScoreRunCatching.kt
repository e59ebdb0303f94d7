/*
 * Fetches the game score for a detail item's id and wraps the outcome in a Result. Ordinary errors
 * become Result.failure, while coroutine cancellation still escapes.
 */
package jp.co.vk.ui.video.archive.national

import java.util.concurrent.CancellationException

import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem

import kotlinx.coroutines.TimeoutCancellationException

private suspend inline fun NationalTournamentArchiveVideoViewModel.fetchGameScoreRunCatching(
    propagateTimeoutCancellationException: Boolean,
    item: NationalArchiveDetailItem,
): Result<NationalGameScore> {
    return try {
        Result.success(getGameScore(item.id))
    } catch (e: TimeoutCancellationException) {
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
