/*
 * Fetches a related video from the given source, using its digest lookup for Digest videos and its
 * regular lookup otherwise. It then copies the response's fields into a RelatedVideoItem, or
 * returns null when nothing comes back.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo.datasource

import jp.co.garriren.fenberex.feature.live.video.item.LiveWebVideoType
import jp.co.garriren.fenberex.feature.live.video.relatedVideo.item.RelatedVideoItem

suspend fun senbatsuRelatedVideo(
    type: LiveWebVideoType,
    source: RelatedVideoSourceType,
    programId: String,
    videoId: String
): RelatedVideoItem? {
    val res = when (type) {
        LiveWebVideoType.Digest -> {
            source.fetchDigestRelatedVideo(
                programId,
                videoId
            )
        }
        else -> {
            // Every type other than Digest reaches this regular fetch with the same program and
            // video identifiers.
            source.fetchRelatedVideo(
                programId,
                videoId
            )
        }
    }
    // Both branches feed this single mapping, so digest and regular results share one item shape.
    return if (res != null) {
        RelatedVideoItem(
            programId = res.programId,
            vodId = res.vodId,
            title = res.title,
            details = res.details
        )
    } else {
        null
    }
}
