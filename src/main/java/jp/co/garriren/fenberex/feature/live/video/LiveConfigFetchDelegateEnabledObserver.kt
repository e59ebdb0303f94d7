/*
 * Keeps config fetching on or off according to an enabled flag, running a polling loop on the
 * delegate's scope and tracking it in the delegate's job. Each successful fetch with a body
 * applies its targets and waits a minute before fetching again.
 */
package jp.co.garriren.fenberex.feature.live.video

import jp.co.garriren.fenberex.legacy.data.LiveConfig
import jp.co.garriren.fenberex.legacy.data.setTargets
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class LiveConfigFetchDelegateEnabledObserver(
    private val delegate: LiveConfigFetchDelegate,
) {

    suspend fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            // Cancelling the old job first means that enabling twice in a row leaves only one loop
            // running.
            delegate.job?.cancel()
            delegate.job = null
            delegate.job = delegate.scope.launch {
                // Retry delay in seconds, doubled after each failure and reset after a success
                var backoff = 1
                while (isActive) {
                    suspendRunCatching {
                        delegate.fetchConfig()
                    }.onSuccess {
                        Timber.d("success")
                        // A null body is handled like a failure, so the waits grow as 1, 2, 4
                        // seconds until a fetch returns a body.
                        it.body()?.let { response ->
                            LiveConfig.setTargets(response)
                            delay(60.seconds)
                            backoff = 1
                        } ?: run {
                            delay(backoff.seconds)
                            backoff *= 2
                        }
                    }.onFailure {
                        Timber.e(it, "failure")
                        delay(backoff.seconds)
                        backoff *= 2
                    }
                }
            }
        } else {
            delegate.job?.cancel()
            delegate.job = null
        }
    }
}
