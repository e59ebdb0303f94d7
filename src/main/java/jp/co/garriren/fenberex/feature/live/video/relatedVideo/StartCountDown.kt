/*
 * Counts down from the count held in countFlow, publishing each value once per second, then passes
 * the item to onSelected and clears itemFlow.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo

import jp.co.garriren.fenberex.feature.live.video.relatedVideo.item.RelatedVideoItem
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

internal suspend fun RelatedVideoFetchDelegate.startCountDown(
    item: RelatedVideoItem,
) {
    Timber.d("startCountDown: start")
    var count = countFlow.value
    // With no count stored, nothing is counted or selected.
    if (count == null) return
    while (currentCoroutineContext().isActive) {
        countFlow.value = count
        // Example: starting at 2 publishes 2, 1, 0 a second apart, then selects; zero or a
        // negative count selects at once.
        if (count > 0) {
            delay(1.seconds)
            count--
        } else {
            Timber.d("startCountDown: onRelatedVideoSelected")
            onSelected(item)
            itemFlow.value = null
            break
        }
    }
}
