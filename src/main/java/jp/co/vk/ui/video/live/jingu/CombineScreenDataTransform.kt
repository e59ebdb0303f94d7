/*
 * Folds one combined snapshot of upstream values into a single LiveVideoScreenData and emits it,
 * matching each value by its runtime type.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video_player.VideoPlayerSettings

import kotlinx.coroutines.flow.FlowCollector

class CombineScreenDataTransform : suspend (FlowCollector<LiveVideoScreenData>, Array<Any?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<LiveVideoScreenData>,
        os: Array<Any?>,
    ) {
        // The settings must be found before building, since they are the only constructor
        // argument; a snapshot without them makes the cast throw.
        val initData =
            LiveVideoScreenData(
                videoPlayerSettings = os.firstOrNull { it is VideoPlayerSettings } as VideoPlayerSettings,
            )
        var result = initData
        // Walks elements in array order, so if two elements share a type the later one wins;
        // unknown types, nulls and the settings element leave the result unchanged.
        for (onCurrent in os) {
            result =
                result.run {
                    when {
                        onCurrent is LocalLiveItem -> copy(liveVideoInfo = onCurrent)
                        onCurrent is LiveGameScoreItem -> copy(localGameScore = onCurrent)
                        onCurrent is LiveVideoBookmarkItem -> copy(liveVideoBookmarkItem = onCurrent)
                        onCurrent is FollowSchoolItem -> copy(followSchool = onCurrent)
                        // Only the flag is taken from the status, not the whole object.
                        onCurrent is VkStatus -> copy(isYellCommentEnabled = onCurrent.isYellCommentEnabled)
                        onCurrent is VideoAdPlayingState -> copy(videoAdPlayingState = onCurrent)
                        onCurrent is MultiStreamViewEnvironment -> copy(multiStreamViewEnvironment = onCurrent)
                        else -> this
                    }
                }
        }
        collector.emit(result)
    }
}
