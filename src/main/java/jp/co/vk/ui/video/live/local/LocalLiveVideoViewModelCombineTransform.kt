/*
 * Builds one screen state from the latest values of several flows by matching each value's type to
 * a field, copying it in, and then emitting the result.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.common_compose.item.GameScheduleDateItem
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video_player.VideoPlayerSettings

import kotlinx.coroutines.flow.FlowCollector

/**
 * The slots hold one value per combined flow, so their order does not matter. A later value of the
 * same type replaces an earlier one, and nulls and unmatched types leave the data unchanged.
 */
internal suspend fun FlowCollector<LiveVideoScreenData>.combineLiveVideoScreenData(
    array: Array<Any?>,
) {
    // The settings are looked up first because the constructor needs them. If no slot holds
    // VideoPlayerSettings, the cast of null throws, so one of the flows must supply it.
    var data: LiveVideoScreenData = LiveVideoScreenData(
        videoPlayerSettings = array.firstOrNull { it is VideoPlayerSettings } as VideoPlayerSettings,
    )
    // Each match makes a new copy; from VkStatus only the yell-comment flag is kept.
    array.forEach { each ->
        data = when (each) {
            is LocalLiveItem -> data.copy(liveVideoInfo = each)
            is GameScheduleDateItem -> data.copy(date = each)
            is LiveGameScoreItem -> data.copy(localGameScore = each)
            is LiveVideoBookmarkItem -> data.copy(liveVideoBookmarkItem = each)
            is FollowSchoolItem -> data.copy(followSchool = each)
            is VkStatus -> data.copy(
                isYellCommentEnabled = each.isYellCommentEnabled,
            )

            is NextRelatedVideoItem -> data.copy(nextRelatedVideo = each)
            is VideoAdPlayingState -> data.copy(videoAdPlayingState = each)
            is MultiStreamViewEnvironment -> data.copy(multiStreamViewEnvironment = each)
            else -> data
        }
    }
    // This emits exactly once each time the transform runs.
    emit(data)
}
