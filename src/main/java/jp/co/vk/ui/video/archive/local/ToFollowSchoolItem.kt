/*
 * Builds the follow-school item from a video's two teams, copying the follow flag and each team's
 * school id and name, team1 first.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem

fun toFollowSchoolItem(
    item: ArchiveVideoDetailItem,
    isFollowing: Boolean
): ArchiveFollowSchoolItem? {
    val team1 = item.team1
    val team2 = item.team2
    return if (team1 != null && team2 != null) {
        ArchiveFollowSchoolItem(
            isFollowing,
            team1.schoolId,
            team1.name,
            team2.schoolId,
            team2.name,
        )
    } else {
        // A single missing team is enough to yield null.
        null
    }
}
