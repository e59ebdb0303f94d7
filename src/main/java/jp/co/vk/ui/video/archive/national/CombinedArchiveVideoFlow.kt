/*
 * Merges twelve upstream flows into one stream of NationalTournamentArchiveVideo.Data. Values are
 * read by position, so the flows array must hold at least twelve flows in the order read below:
 * status, player settings, detail, score, bookmark, follow school, ad state, inning video, stats
 * environment, tag, multi-angle overlay and next related video. Whenever any upstream emits, the
 * latest value of every slot is cast and packed into one Data, or null when no detail is present.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.archive.national.item.ArchiveInningVideoItem
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video_player.VideoPlayerSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class CombinedArchiveVideoFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<NationalTournamentArchiveVideo.Data?> {
    override suspend fun collect(collector: FlowCollector<NationalTournamentArchiveVideo.Data?>) {
        // combineTransform emits nothing until every flow has produced a first value. After that
        // it reruns this block with the newest value of each slot on every later emission, so a
        // single bookmark change, for example, rebuilds the whole Data.
        combineTransform<Any?, NationalTournamentArchiveVideo.Data?>(*flows) {
            @Suppress("UNCHECKED_CAST") val vkStatus = it[0] as VkStatus?
            @Suppress("UNCHECKED_CAST") val playerSettings = it[1] as VideoPlayerSettings?
            // The status, the inning and the ad state are never null; the other slots may be.
            @Suppress("UNCHECKED_CAST") val archiveDetailOrNull = it[2] as NationalArchiveDetailItem?
            @Suppress("UNCHECKED_CAST") val liveGameScoreItem = it[3] as LiveGameScoreItem?
            @Suppress("UNCHECKED_CAST") val bookmarkItem = it[4] as ArchiveVideoBookmarkItem?
            @Suppress("UNCHECKED_CAST") val followSchool = it[5] as ArchiveFollowSchoolItem?
            @Suppress("UNCHECKED_CAST") val adPlayingState = it[6] as VideoAdPlayingState
            // Like the ad state in slot 6, this slot is cast to a non-null type, so a null value
            // here throws rather than reaching Data.
            @Suppress("UNCHECKED_CAST") val inningVideoItem = it[7] as ArchiveInningVideoItem
            @Suppress("UNCHECKED_CAST") val national = it[8] as NationalStatsEnvironment?
            @Suppress("UNCHECKED_CAST") val archiveVideoTag = it[9] as ArchiveVideoTag?
            @Suppress("UNCHECKED_CAST") val multiAngleOverlay = it[10] as ArchiveMultiAnglePlayerOverlayItem?
            @Suppress("UNCHECKED_CAST") val nextRelatedVideo = it[11] as NextRelatedVideoItem?

            val data = archiveDetailOrNull?.let {
                // Built only when a detail exists. A null status gives isYellCommentEnabled false,
                // and the other nullable slots pass through as null.
                NationalTournamentArchiveVideo.Data(
                    detail = it,
                    tag = archiveVideoTag,
                    playingInningVideo = inningVideoItem,
                    videoBookmark = bookmarkItem,
                    gameScore = liveGameScoreItem,
                    followSchool = followSchool,
                    isYellCommentEnabled = vkStatus?.isYellCommentEnabled == true,
                    videoPlayerSettings = playerSettings,
                    videoAdPlayingState = adPlayingState,
                    statsEnv = national,
                    currentPlayingGame = multiAngleOverlay,
                    nextRelatedVideo = nextRelatedVideo,
                )
            }

            // Null is emitted as well, so collectors learn when the detail becomes null instead of
            // keeping the last Data.
            emit(data)
        }.collect(collector)
    }
}
