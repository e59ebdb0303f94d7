package jp.co.vk.ui.video.live.national.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.common_compose.GameStatus

data class NationalLiveDetailItem(
    val id: VkGameId,
    val title: String,
    val subTitle: String,
    val gameStatus: GameStatus?,
    val videoId: VkVideoId,

    val team1: Team?,
    val team2: Team?,

    val provider: Provider?,
    val subProvider: Provider?,
) {
    data class Team(
        val name: String,
        val schoolId: VkSchoolId?,
        val localName: String,
    )

    data class Provider(
        val name: String,
        val url: String,
    )

    fun getGameScheduleKeyForBookmarkRegistration(): GameScheduleKey? {
        /**
         * Returns null unless both teams exist and each has a school ID. The smart casts below
         * depend on team1 and team2 being vals.
         */
        return if (team1?.schoolId != null && team2?.schoolId != null) {
            GameScheduleKey(id, team1.schoolId, team2.schoolId)
        } else null
    }
}
