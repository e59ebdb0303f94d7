/*
 * Sends analytics events for the live screen, building each one from the live item held in the
 * shared currentLive StateFlow. Every method reads currentLive.value at the moment it is called
 * and silently drops the event when it is null, so anything fired before a live item is set is
 * lost. Apart from the screen event, each event is tagged with Param.Screen.Live and carries the
 * game id, title and round name.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import kotlinx.coroutines.flow.StateFlow

class KokuspoLiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val currentLive: StateFlow<KokuspoLiveDetailItem?>,
) {
    fun sendScreenEvent() {
        // Unlike the tap events, the screen event sends only the game id and title, with no screen
        // tag or round name.
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkScreenEvent.Live(
                live.gameId.value,
                live.title,
            )
        )
    }

    fun sendAddBookmarkEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                Param.Screen.Live,
                live.gameId.value,
                live.title,
                live.roundName,
            )
        )
    }

    fun sendRemoveBookmarkEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                Param.Screen.Live,
                live.gameId.value,
                live.title,
                live.roundName,
            )
        )
    }

    /**
     * TapFollowSchool is kept separate from the TapVideoPageFollowSchool event sent further down,
     * even though both carry the same fields.
     */
    fun sendTapFollowSchool() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFollowSchool(
                Param.Screen.Live,
                live.gameId.value,
                live.title,
                live.roundName,
            )
        )
    }

    fun sendTapShareEvent() {
        val live = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapShare(
                Param.Screen.Live,
                live.gameId.value,
                live.title,
                live.roundName,
            )
        )
    }

    /**
     * snsPlatform is passed through unchanged as the last argument of ShareComplete.
     */
    fun sendShareCompleteEvent(snsPlatform: String) {
        val video = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.ShareComplete(
                Param.Screen.Live,
                video.gameId.value,
                video.title,
                video.roundName,
                snsPlatform,
            )
        )
    }

    fun sendTapVideoPageFollowSchoolEvent() {
        val video = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapVideoPageFollowSchool(
                Param.Screen.Live,
                video.gameId.value,
                video.title,
                video.roundName,
            )
        )
    }

    /**
     * isFullscreen is forwarded exactly as the caller gives it. No player state is read here.
     */
    fun sendTapFullscreenButton(isFullscreen: Boolean) {
        val video = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFullscreenSwitch(
                Param.Screen.Live,
                video.gameId.value,
                video.title,
                video.roundName,
                isFullscreen,
            )
        )
    }
}
