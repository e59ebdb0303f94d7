/*
 * Holds the display data for one archived video row, and each instance draws its uniqueItemId from
 * one seeded generator shared by all instances.
 */
package jp.co.vk.ui.archive_video.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkTournamentType
import kotlin.random.Random

data class ArchiveVideoItem(
    val dayId: VkDayId,
    val gameId: VkGameId,
    val gameScheduleKey: GameScheduleKey,
    val gameScheduleKeyForBookmarkRegistration: GameScheduleKey,
    val title: String,
    val caption: String,
    val date: String,
    val isPreparing: Boolean,
    val label: String,
    val tournamentType: VkTournamentType
) {
  /**
   * Declared in the body, so equals, hashCode and copy ignore it, and each copy draws a fresh
   * value.
   */
  val uniqueItemId: Long = rand.nextLong()

  companion object {
    private val rand = Random(753827499L)
  }
}
