/*
 * Launches the countdown for a visible non-null item after calling reset; a null or hidden item
 * only calls reset.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo

import jp.co.garriren.fenberex.feature.live.video.relatedVideo.item.RelatedVideoItem
import kotlinx.coroutines.launch

internal fun RelatedVideoFetchDelegate.handleVisibility(
    item: RelatedVideoItem?,
    visible: Boolean,
) {
    if (item != null && visible) {
        reset()
        countDownJob = scope.launch {
            startCountDown(item)
        }
    } else {
        reset()
    }
}
