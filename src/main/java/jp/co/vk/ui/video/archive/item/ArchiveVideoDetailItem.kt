/*
 * Holds the immutable data the archive video detail view reads: game, day and schedule
 * identifiers, titles, a preformatted date, optional teams and optional providers. The derived
 * properties are computed from these fields on each read and never stored, so an instance made
 * with copy() keeps them consistent.
 */
package jp.co.vk.ui.video.archive.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkTournamentType

data class ArchiveVideoDetailItem(
    val dayId: VkDayId,
    val gameId: VkGameId,
    val gameScheduleKey: GameScheduleKey,
    val movieId: String?,
    val title: String,
    val localId: String,
    val roundName: String,
    /**
     * yyyy年MM月dd日形式で表現
     */
    val date: String,
    val startTime: String,
    val team1: Team?,
    val team2: Team?,
    val tournamentType: VkTournamentType,
    val provider: Provider?,
    val subProvider: Provider?,
) {
    data class Team(
        val schoolId: VkSchoolId,
        val name: String,
    )

    data class Provider(
        val name: String,
        val linkUrl: String,
    )

    /**
     * Rebuilt on every access from roundName, title and the string form of gameId, separated by
     * spaces.
     */
    val shareUrl: String get() = "$roundName $title https://video.example/koshien/?game_id=${gameId}"
    val startDateTime: String get() = date
    val gameScheduleKeyForBookmarkRegistration: GameScheduleKey get() = gameScheduleKey
    /**
     * False as soon as either team is null, even if the other is present.
     */
    val hasBothSchoolIds: Boolean get() = team1 != null && team2 != null
}
