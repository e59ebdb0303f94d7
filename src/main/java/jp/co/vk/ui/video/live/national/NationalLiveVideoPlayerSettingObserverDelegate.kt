/*
 * Builds video player settings from four flows, choosing between a highlight clip and the selected
 * channel's stream, and passing ad and angle-change data along.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.ui.video.live.national.item.LiveInningVideoItem
import jp.co.vk.ui.video.live.national.item.MultiAngleChannelStateItem
import jp.co.vk.ui.video_player.VideoPlayerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class NationalLiveVideoPlayerSettingObserverDelegate(
    videoId: Flow<String>,
    adTagUrl: Flow<String>,
    channelState: Flow<MultiAngleChannelStateItem>,
    highlightVideo: Flow<LiveInningVideoItem>
) {
    /**
     * combine emits nothing until every input has emitted once, then emits again whenever any
     * input changes.
     */
    val videoPlayerSettings = combine(
        videoId, adTagUrl, channelState, highlightVideo,
    ) { id, adTagUrl, state, highlight ->
        // A highlight video takes precedence; otherwise play the selected channel's live stream.
        val videoIdWithLiveFlag = highlight.videoId?.let { it.value to false }
            ?: (state.channel.toChannelVideoId(id) to true)
        // The unnamed second argument is the live flag: false for a highlight, true for the
        // channel stream.
        VideoPlayerSettings(
            videoId = videoIdWithLiveFlag.first,
            videoIdWithLiveFlag.second,
            adTagUrl = adTagUrl,
            changeAngle = state.isAngleChanged,
            angleChangeCount = state.angleChangeCount
        )
    }
}
