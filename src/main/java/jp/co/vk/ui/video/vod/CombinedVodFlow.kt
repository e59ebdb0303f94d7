/*
 * Merges eight flows into one Vod.Data stream: each time any source emits, combine rebuilds
 * Vod.Data from the latest value of every source, casting each by its position. Nothing is emitted
 * until all eight sources have emitted once.
 */
package jp.co.vk.ui.video.vod

import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem
import jp.co.vk.ui.video.vod.item.VodVideoGroupItem
import jp.co.vk.ui.video_player.VideoPlayerSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * flows must be in this order: settings, detail, group, bookmark, next related video, ad state,
 * multi-view environment, share URL. A wrong order throws ClassCastException on the first
 * emission, and fewer than eight flows fails on the index.
 */
class CombinedVodFlow(private val flows: Array<out Flow<*>>) : Flow<Vod.Data> {

    override suspend fun collect(collector: FlowCollector<Vod.Data>) {
        combine(*flows) {
            val videoPlayerSettings = it[0] as VideoPlayerSettings
            val videoVodDetailItem = it[1] as VodVideoDetailItem
            val videoGroupItems = it[2] as VodVideoGroupItem
            val bookmark = it[3] as VodObservableBookmark
            val nextRelatedVideoItem = it[4] as NextRelatedVideoItem
            val videoAdPlayingState = it[5] as VideoAdPlayingState
            val multiStreamViewEnvironment = it[6] as MultiStreamViewEnvironment
            val shareUrl = it[7] as String
            // The bookmark is read from index 3 but is passed after nextRelatedVideoItem, so the
            // order of the arguments differs from the order of the array.
            Vod.Data(
                videoPlayerSettings,
                videoVodDetailItem,
                videoGroupItems,
                nextRelatedVideoItem,
                bookmark,
                videoAdPlayingState,
                multiStreamViewEnvironment,
                shareUrl,
            )
        }.collect(collector)
    }
}
