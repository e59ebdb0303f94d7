/*
 * Runs one related-video fetch through the request's data source in a child scope and wraps the
 * outcome in a Result. A non-null result publishes its count and the item to countFlow and
 * itemFlow, and failures are only logged.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import timber.log.Timber

internal suspend fun RelatedVideoFetchDelegate.fetchRelatedVideo(
    request: RelatedVideoFetchDelegate.RelatedVideoFetchRequest,
) {
    coroutineScope {
        // A timeout counts as a failure; any other cancellation is passed on.
        try {
            Result.success(
                request.dataSource.fetch(
                    programId = request.programId,
                    videoType = request.type,
                    videoId = request.videoId,
                )
            )
        } catch (e: TimeoutCancellationException) {
            // This branch must stay above the CancellationException one because
            // TimeoutCancellationException is a subclass of it; otherwise a timeout would be
            // rethrown instead of reported.
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }.onSuccess { item ->
        currentCoroutineContext().ensureActive()
        // A null item leaves both flows untouched and only logs a warning.
        if (item != null) {
            Timber.d("fetchRelatedVideo: success")
            // The count is written first because startCountDown takes countFlow.value as its
            // starting number.
            countFlow.value = item.count
            itemFlow.value = item
        } else {
            Timber.w("fetchRelatedVideo: not found")
        }
    }.onFailure {
        Timber.e(it, "fetchRelatedVideo: failure")
    }
}
