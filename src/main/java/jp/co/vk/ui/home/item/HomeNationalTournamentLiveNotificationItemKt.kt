/*
 * Builds a tournament notification item from a nullable video, and a null video gives null.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.video.VkVideo

fun VkVideo?.mapHomeNationalTournamentLiveNotificationItem(
    dayId: VkDayId
): HomeNationalTournamentLiveNotificationItem? =
    this?.let {
        HomeNationalTournamentLiveNotificationItem(
            dayId = dayId,
            gameId = gameId ?: return null,
            roundTitle = subTitle.orEmpty(),
            team1 = topSchool?.mapTeam(),
            team2 = bottomSchool?.mapTeam()
        )
    }

private fun VkVideo.School.mapTeam() = HomeNationalTournamentLiveNotificationItem.Team(
    name = this.name,
    localName = localName
)
