/*
 * Fetches the related video for a program and video through the given API and copies the
 * response's programId, vodId, title and details into a RelatedVideoItem.
 */
package jp.co.garriren.fenberex.feature.live.video.relatedVideo.datasource

import jp.co.garriren.fenberex.feature.live.video.relatedVideo.item.RelatedVideoItem

suspend fun liveRelatedVideo(
    api: RelatedVideoApi,
    programId: String,
    videoId: String
): RelatedVideoItem? {
    val res = api.fetchRelatedVideo(
        programId,
        videoId
    )
    // A null response yields null rather than an item with empty fields, so callers must handle
    // the missing case.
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
