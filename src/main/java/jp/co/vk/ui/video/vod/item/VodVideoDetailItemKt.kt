/*
 * Converts a VkVideo into a VodVideoDetailItem for display, or into null when it has no videoId.
 */
package jp.co.vk.ui.video.vod.item

import jp.co.vk.model.video.VkVideo
import org.threeten.bp.format.DateTimeFormatter

fun VkVideo.mapVodVideoDetailItem(): VodVideoDetailItem? {
  return if (this.videoId != null) {
    VodVideoDetailItem(
      videoId = this.videoId.value,
      title = this.title,
      others = VodVideoDetailItem.Others(
        groupId = this.vodListId?.value ?: "",
        thumbnailUrl = this.thumbnailUrl,
        category = "",
        date = try {
          // Any formatting failure leaves the date empty; M and d are not padded, so March 5 gives
          // 3月5日.
          this.date.format(DateTimeFormatter.ofPattern("yyyy年M月d日"))
        } catch (e: Exception) {
          ""
        },
        description = this.description,
        shareUrl = this.shareUrl,
      )
    )
  } else {
    null
  }
}
