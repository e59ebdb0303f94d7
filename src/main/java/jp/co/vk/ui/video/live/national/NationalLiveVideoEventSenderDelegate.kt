/*
 * Turns user actions on the national live video screen into analytics events sent through
 * VkAnalyticsSender. Most methods read the current live item from the currentLive StateFlow, do
 * nothing when it is null, and otherwise build an event from its id, title and subTitle plus the
 * call's own arguments. The screen parameter attached to those events is recomputed at each call
 * from inningVideo: a non-null videoId gives Archive and a null one gives Live. sendTapBackToLive
 * is the exception, sending even without a current live and always with the Archive screen. The
 * class keeps no state of its own, so every event reflects the two flows' values at the moment of
 * the call.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.live.national.item.LiveInningVideoItem
import jp.co.vk.ui.video.live.national.item.MultiAngleChannel
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Both flows are only read through .value, never collected, so the class needs no coroutine scope
 * and each send is synchronous with the caller.
 */
class NationalLiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val currentLive: StateFlow<NationalLiveDetailItem?>,
    private val inningVideo: StateFlow<LiveInningVideoItem>,
) {
    fun sendScreenEvent() {
        currentLive.value?.let {
            // Uses the same videoId test as the screen getter, so the screen event type always
            // agrees with the screen param of the tap events; for example, videoId "v1" gives
            // Archive and null gives Live.
            val screenEvent = if (isArchive()) {
                VkScreenEvent.Archive(it.id.value, it.title)
            } else {
                VkScreenEvent.Live(it.id.value, it.title)
            }
            analytics.sendEvent(screenEvent)
        }
    }

    /**
     * Add and remove bookmark share the same payload shape and differ only in the event type, so
     * analytics can tell toggles apart.
     */
    fun sendAddBookmarkEvent() {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapAddBookmark(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                )
            )
        }
    }

    fun sendRemoveBookmarkEvent() {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapRemoveBookmark(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                )
            )
        }
    }

    fun sendTapVideoPageFollowSchoolEvent() {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapVideoPageFollowSchool(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                )
            )
        }
    }

    fun sendTapFollowSchool() {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapFollowSchool(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                )
            )
        }
    }

    fun sendTapShareEvent() {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapShare(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                )
            )
        }
    }

    /**
     * snsPlatform is passed through unchanged as the last field, after the usual screen, id, title
     * and subTitle.
     */
    fun sendShareCompleteEvent(snsPlatform: String) {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.ShareComplete(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                    snsPlatform
                )
            )
        }
    }

    fun sendTapOpenCommentEvent() {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapOpenComment(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                )
            )
        }
    }

    /**
     * videoId is the tapped inning video, sent alongside the live item's own id, so the event
     * carries both identifiers.
     */
    fun sendTapScoreInning(videoId: String) {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapScoreInningVideo(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                    videoId
                )
            )
        }
    }

    /**
     * Needs no current live item: the event carries only the given videoId and fullscreen flag,
     * and the screen is fixed to Archive whatever inningVideo holds.
     */
    fun sendTapBackToLive(videoId: String, isFullscreen: Boolean) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapBackToLiveButton(
                Param.Screen.Archive,
                videoId,
                isFullscreen
            )
        )
    }

    /**
     * nextIsFullscreen is the state the tap switches to, not the state before the tap.
     */
    fun sendTapFullscreenButton(nextIsFullscreen: Boolean) {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapFullscreenSwitch(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                    nextIsFullscreen
                )
            )
        }
    }

    /**
     * The chosen channel's id and displayName are both sent, along with whether the player was
     * fullscreen when tapped.
     */
    fun sendTapAngleButton(channel: MultiAngleChannel, isFullscreen: Boolean) {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapMultiAngle(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                    channel.id,
                    channel.displayName,
                    isFullscreen
                )
            )
        }
    }

    /**
     * nextIsPlay is the play state after the tap, reported for the channel currently shown.
     */
    fun sendTapMultiAnglePlayButton(currentChannel: MultiAngleChannel, nextIsPlay: Boolean) {
        currentLive.value?.let {
            analytics.sendEvent(
                VkAnalyticsEvent.TapMultiAnglePlay(
                    screen,
                    it.id.value,
                    it.title,
                    it.subTitle,
                    currentChannel.id,
                    currentChannel.displayName,
                    nextIsPlay
                )
            )
        }
    }

    /**
     * A getter rather than a stored value, so each event picks up the inningVideo value current at
     * send time; switching from an inning video back to live changes the screen on the next event.
     */
    private val screen: Param.Screen
        get() {
            val video = inningVideo.value
            return when (video.videoId) {
                null -> {
                    Param.Screen.Live
                }
                else -> {
                    Param.Screen.Archive
                }
            }
        }


    /**
     * Kept separate from screen because sendScreenEvent picks an event type rather than a
     * Param.Screen value.
     */
    private fun isArchive(): Boolean {
        return inningVideo.value.videoId != null
    }
}
