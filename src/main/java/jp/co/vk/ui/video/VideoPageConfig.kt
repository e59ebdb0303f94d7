/*
 * Closed set of video page kinds, each wrapping the info object for one kind of playback; only the
 * series case carries a movie list id next to its VOD info.
 */
package jp.co.vk.ui.video

import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.extra_live.ExtraLiveInfo
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.vod.VodInfo

sealed interface VideoPageConfig {
    data class Vod(val info: VodInfo): VideoPageConfig
    data class Live( val info: LiveVideoInfo): VideoPageConfig
    data class Archive(val info: ArchiveVideoInfo): VideoPageConfig
    data class ExternalLive(val info: ExtraLiveInfo): VideoPageConfig
    data class PlanningVideoSeries(val info: VodInfo, val movieListId: String): VideoPageConfig
}
