/*
 * Fetches the game score for the stored localId as a Result, turning ordinary errors into failures
 * and rethrowing cancellation.
 */
package jp.co.vk.ui.video.live.jingu

import java.util.concurrent.CancellationException

import jp.co.vk.model.local.LocalGameScoreList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException

class FetchLocalGameScoreRunCatching(
    private val propagateTimeoutCancellationException: Boolean,
    private val model: JinguLiveVideoViewModel,
    private val localId: String,
) : suspend (CoroutineScope) -> Result<LocalGameScoreList?> {
    override suspend fun invoke(scope: CoroutineScope): Result<LocalGameScoreList?> {
        val scoreList =
            try {
                // A null list is still a success.
                Result.success(model.getLocalGameScore(localId))
            } catch (e: TimeoutCancellationException) {
                // Timeouts are rethrown only when requested; otherwise they become a failure result
                if (propagateTimeoutCancellationException) throw e
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        return scoreList
    }
}
