/*
 * Holds what a live video screen shows as one immutable value: player settings, the live item,
 * schedule date, game score, bookmark, followed school, next related video, ad playback state and
 * multi-stream environment.
 */
package jp.co.vk.ui.video.live.state

import jp.co.vk.ui.common_compose.item.GameScheduleDateItem
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video_player.VideoPlayerSettings

/**
 * Every field has a default, so an empty instance can be built and filled through copy; null marks
 * an absent part, while ad state starts at Stop.
 */
data class LiveVideoScreenData(
    val videoPlayerSettings: VideoPlayerSettings? = null,
    val liveVideoInfo: LocalLiveItem? = null,
    val date: GameScheduleDateItem? = null,
    val localGameScore: LiveGameScoreItem? = null,
    val liveVideoBookmarkItem: LiveVideoBookmarkItem? = null,
    val followSchool: FollowSchoolItem? = null,
    val isYellCommentEnabled: Boolean = false,
    val nextRelatedVideo: NextRelatedVideoItem? = null,
    val videoAdPlayingState: VideoAdPlayingState = VideoAdPlayingState.Stop,
    val multiStreamViewEnvironment: MultiStreamViewEnvironment? = null,
)
