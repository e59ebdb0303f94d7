package jp.co.vk.ui.video.archive

import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem

import kotlinx.coroutines.flow.StateFlow

/**
 * Builds analytics events for the Archive screen. Methods with no item argument read
 * currentArchive and send nothing while it is null.
 */
internal class ArchiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val currentArchive: StateFlow<ArchiveVideoDetailItem?>,
) {
    fun sendTapVideoPageFollowSchoolEvent() {
        val video = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapVideoPageFollowSchool(
                screen = Param.Screen.Archive,
                eventId = video.gameId,
                movieTitle = video.title,
                movieSubtitle = video.roundName,
            ),
        )
    }

    /**
     * Uses the passed item, not currentArchive, so the event describes the bookmarked video even
     * if currentArchive is null or has changed.
     */
    fun sendAddBookmarkEvent(item: ArchiveVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                screen = Param.Screen.Archive,
                eventId = item.gameId,
                movieTitle = item.title,
                movieSubtitle = item.roundName,
            ),
        )
    }

    fun sendRemoveBookmarkEvent(item: ArchiveVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                screen = Param.Screen.Archive,
                eventId = item.gameId,
                movieTitle = item.title,
                movieSubtitle = item.roundName,
            ),
        )
    }

    fun sendTapShareEvent(item: ArchiveVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapShare(
                screen = Param.Screen.Archive,
                eventId = item.gameId,
                movieTitle = item.title,
                movieSubtitle = item.roundName,
            ),
        )
    }

    fun sendShareCompleteEvent(item: ArchiveVideoDetailItem, snsPlatform: String) {
        analytics.sendEvent(
            VkAnalyticsEvent.ShareComplete(
                screen = Param.Screen.Archive,
                eventId = item.gameId,
                movieTitle = item.title,
                movieSubtitle = item.roundName,
                snsPlatform = snsPlatform,
            ),
        )
    }

    /**
     * eventId, title and subtitle come from the current archive, the recommended fields from next.
     * Returns without sending if no archive is current.
     */
    fun sendToNextRelatedVideoEvent(next: NextRelatedVideoItem, isAutoTransition: Boolean) {
        val archive = currentArchive.value ?: return
        // isAuto is reported only for a live target; archive and VOD targets always send null. For
        // example, an Archive target with isAutoTransition = true still sends isAuto = null.
        val (recommended, isAuto) = when (next) {
            is NextRelatedVideoItem.Live -> Param.Recommend.Live to isAutoTransition
            is NextRelatedVideoItem.Archive -> Param.Recommend.Archive to null
            is NextRelatedVideoItem.Vod -> Param.Recommend.Vod to null
        }
        analytics.sendEvent(
            VkAnalyticsEvent.TapRecommended(
                recommended = recommended,
                screen = Param.Screen.Archive,
                eventId = archive.gameId,
                movieTitle = archive.title,
                movieSubtitle = archive.roundName,
                recommendedId = next.id,
                recommendedTitle = next.title,
                recommendedSubtitle = next.caption,
                isAuto = isAuto,
            ),
        )
    }

    fun sendTapFollowSchoolEvent() {
        val archive = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFollowSchool(
                screen = Param.Screen.Archive,
                eventId = archive.gameId,
                movieTitle = archive.title,
                movieSubtitle = archive.roundName,
            ),
        )
    }

    fun sendTapOpenCommentEvent() {
        val archive = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapOpenComment(
                screen = Param.Screen.Archive,
                eventId = archive.gameId,
                movieTitle = archive.title,
                movieSubtitle = archive.roundName,
            ),
        )
    }

    /**
     * nextIsFullscreen is passed through unchanged and is the state after the tap, not before it.
     */
    fun sendTapFullscreenButton(nextIsFullscreen: Boolean) {
        val archive = currentArchive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFullscreenSwitch(
                screen = Param.Screen.Archive,
                eventId = archive.gameId,
                movieTitle = archive.title,
                movieSubtitle = archive.roundName,
                nextIsFullscreen = nextIsFullscreen,
            ),
        )
    }
}
