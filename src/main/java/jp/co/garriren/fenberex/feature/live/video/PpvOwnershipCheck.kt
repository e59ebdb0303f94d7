/*
 * Queries one product's purchase status with retries and maps the first status received to a
 * Boolean. Failed fetches, including timeouts, are logged and retried after a doubling delay, and
 * cancelling the caller ends the loop.
 */
package jp.co.garriren.fenberex.feature.live.video

import jp.co.garriren.fenberex.model.premium.PremiumAcquisitionStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal class PpvOwnershipCheck(
    private val delegate: LiveGameFetchDelegate,
    private val ppvProductId: String,
) {
    suspend fun CoroutineScope.isOwned(): Boolean {
        // Allows at most three attempts: after failures it waits 1 s, then 2 s, and after the
        // third failure retry reaches 0 without a delay, so the loop exits and returns false.
        var retry = 3
        var waitSeconds = 1
        while (isActive && retry > 0) {
            // Timeouts count as failures; any other cancellation is propagated.
            val value = coroutineScope {
                try {
                    Result.success(delegate.fetchPremiumAcquisitionStatus(ppvProductId))
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            val status = value.getOrNull()
            if (status != null) {
                return when (status) {
                    is PremiumAcquisitionStatus.NotPurchased -> true
                    is PremiumAcquisitionStatus.Purchased, is PremiumAcquisitionStatus.Expired -> false
                }
            }
            value.exceptionOrNull()?.let {
                Timber.i(it)
                retry -= 1
                if (retry > 0) {
                    delay(waitSeconds.seconds)
                    waitSeconds *= 2
                }
            }
        }
        return false
    }
}
