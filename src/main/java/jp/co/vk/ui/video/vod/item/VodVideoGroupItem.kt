/*
 * Immutable list of video items, where each change returns a new group built by copy.
 */
package jp.co.vk.ui.video.vod.item

//VodVideoDetailItemの読み取り専用リスト
data class VodVideoGroupItem(
  private val list: List<VodVideoDetailItem> = listOf(),
) : List<VodVideoDetailItem> by list {

  /**
   * Replaces only the first item with the same videoId; an unknown id leaves the contents
   * unchanged and adds nothing.
   */
  fun update(item: VodVideoDetailItem): VodVideoGroupItem {
    val list = this.toMutableList()
    list.indexOfFirst { it.videoId == item.videoId }.apply {
      if (this != -1) {
        list[this] = item
      }
    }
    return this.copy(list = list.toList())
  }

  /**
   * Marks the matching item as playing and clears all others; items whose others is null stay
   * null.
   */
  fun setIsPlaying(videoId: String): VodVideoGroupItem {
    val tempList = this.map {
      it.copy(
        others = it.others?.copy(
          isPlaying = it.videoId == videoId
        )
      )
    }
    return this.copy(list = tempList)
  }
}
