/*
 * Builds analytics events for the archive video screen and hands each to VkAnalyticsSender,
 * tagging every one with Param.Screen.Archive plus a video's game id, title and round name. Some
 * methods take the video as an argument, and the rest read the shared currentArchive StateFlow at
 * call time and send nothing while it is null. No state is kept beyond the two constructor values.
 */
package jp.co.vk.ui.video.archive

import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem

import kotlinx.coroutines.flow.StateFlow

internal class ArchiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val currentArchive: StateFlow<ArchiveVideoDetailItem?>,
) {
    fun sendTapVideoPageFollowSchoolEvent() {
        // With no archive loaded, the tap is dropped instead of being sent with missing fields.
        val video = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapVideoPageFollowSchool(
                Param.Screen.Archive,
                video.gameId.value,
                video.title,
                video.roundName,
            ),
        )
    }

    /**
     * Uses the item passed in, so the event names the toggled video even if currentArchive has
     * since changed or is null.
     */
    fun sendAddBookmarkEvent(item: ArchiveVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                Param.Screen.Archive,
                item.gameId.value,
                item.title,
                item.roundName,
            ),
        )
    }

    fun sendRemoveBookmarkEvent(item: ArchiveVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                Param.Screen.Archive,
                item.gameId.value,
                item.title,
                item.roundName,
            ),
        )
    }

    fun sendTapShareEvent(item: ArchiveVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapShare(
                Param.Screen.Archive,
                item.gameId.value,
                item.title,
                item.roundName,
            ),
        )
    }

    /**
     * snsPlatform is forwarded as given, as the event's last field.
     */
    fun sendShareCompleteEvent(item: ArchiveVideoDetailItem, snsPlatform: String) {
        analytics.sendEvent(
            VkAnalyticsEvent.ShareComplete(
                Param.Screen.Archive,
                item.gameId.value,
                item.title,
                item.roundName,
                snsPlatform,
            ),
        )
    }

    /**
     * The event describes two videos: the current archive as the source, and next's id, title and
     * caption as the target.
     */
    fun sendToNextRelatedVideoEvent(next: NextRelatedVideoItem, isAutoTransition: Boolean) {
        val archive = currentArchive.value ?: return
        // Only a Live target carries the auto-transition flag, and Archive and Vod send null. For
        // example, Live with isAutoTransition = true yields (Param.Recommend.Live, true), while
        // Vod with true yields (Param.Recommend.Vod, null).
        val (recommended, isAuto) = when (next) {
            is NextRelatedVideoItem.Live -> Param.Recommend.Live to isAutoTransition
            is NextRelatedVideoItem.Archive -> Param.Recommend.Archive to null
            is NextRelatedVideoItem.Vod -> Param.Recommend.Vod to null
        }
        analytics.sendEvent(
            VkAnalyticsEvent.TapRecommended(
                recommended,
                Param.Screen.Archive,
                archive.gameId.value,
                archive.title,
                archive.roundName,
                next.id,
                next.title,
                next.caption,
                isAuto,
            ),
        )
    }

    fun sendTapFollowSchoolEvent() {
        val archive = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFollowSchool(
                Param.Screen.Archive,
                archive.gameId.value,
                archive.title,
                archive.roundName,
            ),
        )
    }

    fun sendTapOpenCommentEvent() {
        val archive = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapOpenComment(
                Param.Screen.Archive,
                archive.gameId.value,
                archive.title,
                archive.roundName,
            ),
        )
    }

    /**
     * nextIsFullscreen is the state being switched to, so true records entering fullscreen.
     */
    fun sendTapFullscreenButton(nextIsFullscreen: Boolean) {
        val archive = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFullscreenSwitch(
                Param.Screen.Archive,
                archive.gameId.value,
                archive.title,
                archive.roundName,
                nextIsFullscreen,
            ),
        )
    }
}
