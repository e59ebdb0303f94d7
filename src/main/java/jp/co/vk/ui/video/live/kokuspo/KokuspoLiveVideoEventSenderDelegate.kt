package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Each send reads currentLive at call time. While it is null, the call returns without sending, so
 * an event fired before the live detail loads is dropped, not queued.
 */
class KokuspoLiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val currentLive: StateFlow<KokuspoLiveDetailItem?>,
) {
    /**
     * The screen event reports the title as location and carries no round name, unlike the tap
     * events below.
     */
    fun sendScreenEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkScreenEvent.Live(
                gameCode = live.gameId,
                location = live.title,
            )
        )
    }

    /**
     * Bookmark, follow, share and fullscreen events all report the same fields: gameId as
     * gameCode, title as matchName and roundName as breadcrumbs.
     */
    fun sendAddBookmarkEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                screen = Param.Screen.Live,
                gameCode = live.gameId,
                matchName = live.title,
                breadcrumbs = live.roundName,
            )
        )
    }

    fun sendRemoveBookmarkEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                screen = Param.Screen.Live,
                gameCode = live.gameId,
                matchName = live.title,
                breadcrumbs = live.roundName,
            )
        )
    }

    fun sendTapFollowSchool() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFollowSchool(
                screen = Param.Screen.Live,
                gameCode = live.gameId,
                matchName = live.title,
                breadcrumbs = live.roundName,
            )
        )
    }

    fun sendTapShareEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapShare(
                screen = Param.Screen.Live,
                gameCode = live.gameId,
                matchName = live.title,
                breadcrumbs = live.roundName,
            )
        )
    }

    /**
     * snsPlatform is passed through unchanged; this class does not check or map it.
     */
    fun sendShareCompleteEvent(snsPlatform: String) {
        val video = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.ShareComplete(
                screen = Param.Screen.Live,
                gameCode = video.gameId,
                matchName = video.title,
                breadcrumbs = video.roundName,
                snsPlatform = snsPlatform,
            )
        )
    }

    fun sendTapVideoPageFollowSchoolEvent() {
        val video = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapVideoPageFollowSchool(
                screen = Param.Screen.Live,
                gameCode = video.gameId,
                matchName = video.title,
                breadcrumbs = video.roundName,
            )
        )
    }

    /**
     * isFullscreen is reported exactly as the caller passes it, so it must be the state the caller
     * means to report.
     */
    fun sendTapFullscreenButton(isFullscreen: Boolean) {
        val video = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFullscreenSwitch(
                screen = Param.Screen.Live,
                gameCode = video.gameId,
                matchName = video.title,
                breadcrumbs = video.roundName,
                isFullscreen = isFullscreen,
            )
        )
    }
}
