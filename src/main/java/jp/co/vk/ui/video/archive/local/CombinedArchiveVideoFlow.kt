/*
 * Merges nine upstream flows into one stream of ArchiveVideo.Data. Each collection runs
 * combineTransform over the array, so nothing is emitted until every source has produced a value.
 * After that, a new value from any source emits a fresh Data built from the latest values of all
 * nine. Each flow's meaning comes only from its position in the array, so callers must pass them
 * in the fixed order read below.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.archive.ArchiveVideo
import jp.co.vk.ui.video.archive.ArchiveVideoObservableBookmark
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video_player.VideoPlayerSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

/**
 * The flows are untyped, so the compiler cannot check their order or element types; only the casts
 * at collection time do.
 */
internal class CombinedArchiveVideoFlow(
    private val flows: Array<Flow<Any?>>
) : Flow<ArchiveVideo.Data> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<ArchiveVideo.Data>) {
        // The flow is cold: each collect call starts a new combine that subscribes to every
        // upstream flow again.
        combineTransform<Any?, ArchiveVideo.Data>(*flows) {
            // 各 Flow の最新値は、渡された順に配列へ格納される
            val status = it[0]
            // Status at index 0 feeds only isYellCommentEnabled, which becomes false when status
            // is null or its flag is not true.
            val videoPlayerSettings = it[1]
            // Indexes 2, 4 and 6 are cast to non-null types, so a null from those sources also
            // fails its cast, while the other slots accept null.
            val archiveVideoDetailItem = it[2]
            val nextRelatedVideoItem = it[3]
            val archiveVideoObservableBookmarkItem = it[4]
            val followSchoolItem = it[5]
            val videoAdPlayingState = it[6]
            val multiStreamViewEnvironment = it[7]
            // Index 8 is the highest read, so the array needs at least nine flows; with fewer the
            // index throws, and any flows beyond the ninth still trigger emissions but are never
            // read.
            val followTagItem = it[8]
            // A value out of order fails its cast and throws during collection.
            emit(
                ArchiveVideo.Data(
                    videoPlayerSettings = videoPlayerSettings as VideoPlayerSettings?,
                    archiveVideoDetail = archiveVideoDetailItem as ArchiveVideoDetailItem,
                    nextRelatedVideo = nextRelatedVideoItem as NextRelatedVideoItem?,
                    observableBookmark = archiveVideoObservableBookmarkItem as ArchiveVideoObservableBookmark,
                    followSchool = followSchoolItem as ArchiveFollowSchoolItem?,
                    videoAdPlayingState = videoAdPlayingState as VideoAdPlayingState,
                    multiViewEnv = multiStreamViewEnvironment as MultiStreamViewEnvironment?,
                    videoTag = followTagItem as ArchiveVideoTag?,
                    isYellCommentEnabled = (status as VkStatus?)?.isYellCommentEnabled == true
                )
            )
        }.collect(collector)
    }
}
