/*
 * Display model for one video: its id, title, optional extra details and bookmark, plus a random
 * key drawn per instance.
 */
package jp.co.vk.ui.video.vod.item

import kotlin.random.Random

data class VodVideoDetailItem(
  val videoId: String,
  val title: String,
  val others: Others? = null,
  val bookmark: VodBookmarkItem? = null,
) {

  //インスタンスごとに採番されるキー（equals/hashCodeには含まれない）
  val uniqueKey = rand.nextLong()

  data class Others(
    val groupId: String,
    val thumbnailUrl: String,
    val category: String,
    val date: String,
    val description: String,
    val isPlaying: Boolean = false,
    val shareUrl: String,
  )

  companion object {
    // The fixed seed makes the key sequence repeat on every run, and copy() also draws a new key.
    private val rand = Random(4938555384)
  }
}
