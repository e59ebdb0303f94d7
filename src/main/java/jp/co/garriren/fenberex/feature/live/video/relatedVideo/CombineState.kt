/*
 * Builds a RelatedVideoState from a possibly missing count and item, turning a null count into
 * zero and keeping a null item as is.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo

import jp.co.garriren.fenberex.feature.live.video.relatedVideo.item.RelatedVideoItem
import jp.co.garriren.fenberex.feature.live.video.relatedVideo.item.RelatedVideoState

internal fun stateOf(
    count: Int?,
    item: RelatedVideoItem?,
): RelatedVideoState =
    RelatedVideoState(
        count ?: 0,
        item,
    )
