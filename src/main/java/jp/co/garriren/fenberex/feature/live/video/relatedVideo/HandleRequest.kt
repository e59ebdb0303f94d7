/*
 * Starts a fetch for each non-null request after cancelling the one still running, so a superseded
 * fetch stops before publishing.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo

import kotlinx.coroutines.launch
import timber.log.Timber

internal fun RelatedVideoFetchDelegate.handleRequest(
    request: RelatedVideoFetchDelegate.RelatedVideoFetchRequest?,
) {
    request ?: return
    Timber.d("cancelFetchRelatedVideo")
    fetchJob?.cancel()
    fetchJob = null
    fetchJob = scope.launch {
        fetchRelatedVideo(request)
    }
}
