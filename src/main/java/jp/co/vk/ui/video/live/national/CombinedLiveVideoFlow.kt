/*
 * Merges eleven upstream flows into one stream of NationalLiveVideo.Data, and emits null while no
 * live detail is available. Each emission casts values by position, so the caller must build the
 * array in the order the collector reads it.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.national.item.LiveInningVideoItem
import jp.co.vk.ui.video.live.national.item.MultiAngleChannelStateItem
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import jp.co.vk.ui.video_player.VideoPlayerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Takes an untyped array so that flows of different element types can be combined in one call.
 * Size and order are checked only during collection, and an array shorter than eleven fails at the
 * index lookup.
 */
internal class CombinedLiveVideoFlow(
    private val flows: Array<Flow<*>>
) : Flow<NationalLiveVideo.Data?> {
    override suspend fun collect(collector: FlowCollector<NationalLiveVideo.Data?>) {
        // Index order: 0 status, 1 player settings, 2 detail, 3 score, 4 bookmark, 5 follow
        // school, 6 ad state, 7 channel, 8 video playing, 9 inning video, 10 environment. A flow at
        // the wrong index fails its cast with ClassCastException.
        combine(*flows) { flowArray ->
            val status = flowArray[0] as VkStatus?
            val videoPlayerSettings = flowArray[1] as VideoPlayerSettings?
            val detailItem = flowArray[2] as NationalLiveDetailItem?
            val gameScoreItem = flowArray[3] as LiveGameScoreItem?
            val followSchoolItem = flowArray[5] as FollowSchoolItem?
            val bookmarkItem = flowArray[4] as LiveVideoBookmarkItem?
            val videoAdPlayingState = flowArray[6] as VideoAdPlayingState
            // Indices 6 to 9 are cast to non-null types, so a null value from any of those flows
            // fails the cast instead of passing through.
            val currentChannelState = flowArray[7] as MultiAngleChannelStateItem
            val isScreenShow = flowArray[8] as Boolean
            val inningVideo = flowArray[9] as LiveInningVideoItem
            val environment = flowArray[10] as NationalStatsEnvironment?

            if (detailItem != null) {
                // combine emits nothing until every flow has produced a first value. After that, a
                // change in any single upstream rebuilds the whole Data object.
                NationalLiveVideo.Data(
                    liveDetail = detailItem,
                    playingInningVideo = inningVideo,
                    liveVideoBookmark = bookmarkItem,
                    gameScore = gameScoreItem,
                    followSchool = followSchoolItem,
                    isYellCommentEnabled = status?.isYellCommentEnabled == true,
                    videoPlayerSettings = videoPlayerSettings,
                    videoAdPlayingState = videoAdPlayingState,
                    currentChannel = currentChannelState.channel,
                    isVideoPlaying = isScreenShow,
                    statsEnv = environment,
                )
            } else {
                // A missing detail hides everything else, even when score, bookmark or status
                // values have already arrived.
                null
            }
        }.collect(collector)
    }
}
