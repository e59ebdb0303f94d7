/*
 * Converts a VkVideo into a KokuspoLiveDetailItem: it copies ids, titles and links, and joins the
 * date and start time into one display string.
 */
package jp.co.vk.ui.video.live.kokuspo.item

import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.common_compose.GameStatus
import org.threeten.bp.format.DateTimeFormatter

/**
 * The video's gameId must be non-null, because the !! operator throws a NullPointerException
 * otherwise.
 */
fun VkVideo.mapKokuspoLiveDetailItem(): KokuspoLiveDetailItem {
    // dateTime is the date formatted without leading zeros, a space, then the start time followed
    // by " ~". With no start time it ends in a bare space, and any formatting exception gives an
    // empty string.
    return KokuspoLiveDetailItem(
        gameId = this.gameId!!,
        gameState = GameStatus.from(this.states?.liveState),
        title = this.title,
        roundName = this.subTitle ?: "",
        dateTime = try {
            "${
                date.format(DateTimeFormatter.ofPattern("yyyy年M月d日"))
            } ${if (this.startTime.isNullOrEmpty()) "" else "$startTime ~"}"
        } catch (e: Exception) {
            ""
        },
        videoId = this.videoId,
        provider = this.provider?.let { KokuspoLiveDetailItem.Provider(it.name, it.link) },
        subProvider = this.subProvider?.let { KokuspoLiveDetailItem.Provider(it.name, it.link) },
        school1 = this.topSchool?.let {
            KokuspoLiveDetailItem.School(it.id, it.name)
        },
        school2 = this.bottomSchool?.let {
            KokuspoLiveDetailItem.School(it.id, it.name)
        },
        shareUrl = this.shareUrl

    )
}
