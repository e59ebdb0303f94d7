/*
 * Describes one national archive game for its detail screen: ids, titles, two optional teams,
 * share text and optional providers, plus a bookmark key derived from the teams.
 */
package jp.co.vk.ui.video.archive.national.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId

data class NationalArchiveDetailItem(
    val id: VkGameId,
    val gameScheduleKey: GameScheduleKey?,
    val title: String,
    val subTitle: String,
    val videoId: VkVideoId?,
    val team1: Team?,
    val team2: Team?,
    val shareText: String,
    val provider: Provider?,
    val subProvider: Provider?,
    val localId: String,
) {
    /**
     * Recomputed on each read; non-null only when both teams exist and both have school ids,
     * giving a key of game id, team1's school id and team2's school id, in that order.
     */
    val gameScheduleKeyForBookmarkRegistration: GameScheduleKey?
        get() = if (team1?.schoolId != null && team2?.schoolId != null) {
            GameScheduleKey(id.value, team1.schoolId.value, team2.schoolId.value)
        } else null

    /**
     * One side of the game; schoolId may be null, which disables the bookmark key.
     */
    data class Team(
        val name: String,
        val schoolId: VkSchoolId?,
        val localName: String
    )

    /**
     * Source credit as a display name and a link.
     */
    data class Provider(val name: String, val url: String)
}
