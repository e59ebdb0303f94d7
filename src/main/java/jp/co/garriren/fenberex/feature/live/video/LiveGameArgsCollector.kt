/*
 * Starts the delegate's fetching only when a request exists and both flags are true, and otherwise
 * stops it; the inputs are logged on every call.
 */
package jp.co.garriren.fenberex.feature.live.video

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import timber.log.Timber

internal class LiveGameArgsCollector(
    private val delegate: LiveGameFetchDelegate,
) {
    suspend operator fun invoke(
        args: LiveGameRequest?,
        isRegularUpdateEnabled: Boolean,
        isScreenVisible: Boolean,
    ) {
        if (args != null && isRegularUpdateEnabled && isScreenVisible) {
            delegate.startFetching(args)
        } else {
            Timber.d("stopFetching")
            // Cancels and forgets any running job; with no job this does nothing, so repeated
            // stops are harmless.
            delegate.job?.cancel()
            delegate.job = null
        }
        Timber.d("LiveGameArgs: $args")
        Timber.d("isRegularUpdateEnabled: $isRegularUpdateEnabled, isScreenVisible: $isScreenVisible")
    }
}
