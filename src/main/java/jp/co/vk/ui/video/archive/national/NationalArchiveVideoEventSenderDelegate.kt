/*
 * Builds analytics events for the archive video screen from the current values of two state flows
 * and hands each event to the analytics sender. Almost every sender reads the detail flow at call
 * time and returns without sending when it is null; sendTapBackToLive alone relies only on its
 * arguments. Most events take their subtitle from getSubTitle, which adds a prefix chosen by the
 * info flow's video type, while the recommendation event sends the plain subtitle. Nothing is
 * cached, so each event reflects the flow values at the moment of the call.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds no state beyond the sender and the two read-only flows, so callers decide when detail and
 * info change and the delegate only samples them.
 */
internal class NationalArchiveVideoEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val detail: StateFlow<NationalArchiveDetailItem?>,
    private val info: StateFlow<ArchiveVideoInfo?>,
) {

    fun sendScreenEvent() {
        // With no detail item the screen event is dropped, not deferred, so a call made before the
        // detail flow holds a value sends nothing.
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkScreenEvent.Archive(
                archiveDetailItem.id.value,
                archiveDetailItem.title,
            ),
        )
    }

    fun sendAddBookmarkEvent() {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
            ),
        )
    }

    fun sendRemoveBookmarkEvent() {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
            ),
        )
    }

    fun sendTapVideoPageFollowSchoolEvent() {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapVideoPageFollowSchool(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
            ),
        )
    }

    fun sendTapFollowSchool() {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFollowSchool(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
            ),
        )
    }

    fun sendTapShareEvent() {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapShare(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
            ),
        )
    }

    /**
     * snsPlatform is passed through unchanged as the last event field, after the shared id, title
     * and subtitle.
     */
    fun sendShareCompleteEvent(snsPlatform: String) {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.ShareComplete(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
                snsPlatform,
            ),
        )
    }

    fun sendTapOpenCommentEvent() {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapOpenComment(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
            ),
        )
    }

    /**
     * The given videoId is sent in addition to the detail's own id, so the event carries both ids.
     */
    fun sendTapScoreInning(videoId: VkVideoId) {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapScoreInningVideo(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
                videoId.value,
            ),
        )
    }

    /**
     * Unlike the other senders this never reads detail, so it sends even when detail is null, and
     * it reports the given videoId instead of the detail's id and title.
     */
    fun sendTapBackToLive(
        videoId: VkVideoId,
        isFullscreen: Boolean,
    ) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapBackToLiveButton(
                Param.Screen.Archive,
                videoId.value,
                isFullscreen,
            ),
        )
    }

    fun sendTapFullscreenButton(nextIsFullscreen: Boolean) {
        val archiveDetailItem = detail.value ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapFullscreenSwitch(
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                getSubTitle(archiveDetailItem),
                nextIsFullscreen,
            ),
        )
    }

    /**
     * Reads info at call time, so a null info, a null additionalInfo or a null videoType all take
     * the null branch and return the subtitle unchanged. Otherwise a fixed prefix and a space go
     * before it: NoCut with subtitle S gives the NoCut prefix followed by " S". The when has no
     * else branch, so a new video type needs its own branch here.
     */
    private fun getSubTitle(item: NationalArchiveDetailItem): String {
        return when (info.value?.additionalInfo?.videoType) {
            null -> item.subTitle
            ArchiveVideoInfo.VideoType.NoCut -> "ノーカット動画 ${item.subTitle}"
            ArchiveVideoInfo.VideoType.Highlight -> "ハイライト動画 ${item.subTitle}"
        }
    }

    fun sendToNextRelatedVideoEvent(
        next: NextRelatedVideoItem,
        isAutoTransition: Boolean,
    ) {
        val archiveDetailItem = detail.value ?: return
        // Only a Live target carries isAutoTransition as the extra field; Archive and Vod targets
        // send null, so the flag is lost for them.
        val (recommend, extra) = when (next) {
            is NextRelatedVideoItem.Live -> Param.Recommend.Live to isAutoTransition
            is NextRelatedVideoItem.Archive -> Param.Recommend.Archive to null
            is NextRelatedVideoItem.Vod -> Param.Recommend.Vod to null
        }
        // This event sends archiveDetailItem.subTitle directly, so it never gets the video type
        // prefix that the other events add through getSubTitle.
        analytics.sendEvent(
            VkAnalyticsEvent.TapRecommended(
                recommend,
                Param.Screen.Archive,
                archiveDetailItem.id.value,
                archiveDetailItem.title,
                archiveDetailItem.subTitle,
                next.id,
                next.title,
                next.caption,
                extra,
            ),
        )
    }
}
