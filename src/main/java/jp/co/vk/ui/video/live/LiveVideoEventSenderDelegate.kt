/*
 * Turns user actions on the live video screen into analytics events. Each event is tagged with the
 * Live screen and filled from the live item that the shared currentLive state holds at the moment
 * of the call. Every send method reads currentLive.value once and returns without sending anything
 * when it is null, so a tap made while no item is present is dropped. Most events carry the item's
 * id, title and subtitle, with title and subtitle read through the two private helpers. Some
 * events also add a value from the caller, such as the share platform or the fullscreen target.
 */
package jp.co.vk.ui.video.live

import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import kotlinx.coroutines.flow.StateFlow

class LiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val currentLive: StateFlow<LocalLiveItem?>,
) {
    fun sendScreenEvent() {
        val item = currentLive.value ?: return
        analytics.sendEvent(VkScreenEvent.Live(item.id.value, item.getLiveAnalyticsTitle()))
    }

    /**
     * Unlike the other send methods, this one reads title and subtitle straight from the item's
     * own properties rather than through the private helpers.
     */
    fun sendTapVideoPageFollowSchoolEvent() {
        val item = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapVideoPageFollowSchool(
                Param.Screen.Live,
                item.id.value,
                item.title,
                item.subTitle,
            ),
        )
    }

    fun sendAddBookmarkEvent() {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
            ),
        )
    }

    fun sendRemoveBookmarkEvent() {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
            ),
        )
    }

    fun sendTapFollowSchool() {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFollowSchool(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
            ),
        )
    }

    fun sendTapShareEvent() {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapShare(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
            ),
        )
    }

    /**
     * snsPlatform is passed through unchanged as the last field of the event.
     */
    fun sendShareCompleteEvent(snsPlatform: String) {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.ShareComplete(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
                snsPlatform,
            ),
        )
    }

    fun sendTapOpenCommentEvent() {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapOpenComment(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
            ),
        )
    }

    fun sendToNextRelatedVideoEvent(next: NextRelatedVideoItem, isAutoTransition: Boolean) {
        val currentLive = currentLive.value ?: return

        // Only a Live next item reports whether the move was automatic. For Archive or Vod the
        // flag becomes null: an Archive with isAutoTransition true is sent as
        // Param.Recommend.Archive with autoTransition null.
        val (recommendKind, autoTransition) = when (next) {
            is NextRelatedVideoItem.Live -> Param.Recommend.Live to isAutoTransition
            is NextRelatedVideoItem.Archive -> Param.Recommend.Archive to null
            is NextRelatedVideoItem.Vod -> Param.Recommend.Vod to null
        }

        // The current item fills the source fields, and the next item's id, title and caption fill
        // the destination fields.
        analytics.sendEvent(
            VkAnalyticsEvent.TapRecommended(
                recommendKind,
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
                next.id,
                next.title,
                next.caption,
                autoTransition,
            ),
        )
    }

    /**
     * nextIsFullscreen is the state being switched to, not the current one.
     */
    fun sendTapFullscreenButton(nextIsFullscreen: Boolean) {
        val currentLive = currentLive.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFullscreenSwitch(
                Param.Screen.Live,
                currentLive.id.value,
                currentLive.getLiveAnalyticsTitle(),
                currentLive.getLiveAnalyticsSubTitle(),
                nextIsFullscreen,
            ),
        )
    }

    /**
     * The when has no else branch, so a new LocalLiveItem subtype stops compiling here until it
     * gets its own branch.
     */
    private fun LocalLiveItem.getLiveAnalyticsTitle(): String = when (this) {
        is LocalLiveItem.Game -> title
        is LocalLiveItem.Other -> title
    }

    private fun LocalLiveItem.getLiveAnalyticsSubTitle(): String = when (this) {
        is LocalLiveItem.Game -> subTitle
        is LocalLiveItem.Other -> subTitle
    }
}
