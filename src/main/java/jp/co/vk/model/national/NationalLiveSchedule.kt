/*
 * Models one day's scheduled games: Game pairs two Team values with schedule, video and status
 * data and implements the shared NationalLiveSchedule fields. Its title is built from leftTeam and
 * rightTeam, which are just team1 and team2. startTimeHourMinute parses startTime once on first
 * read through startTimeToIntPair, so startTimeComparator can read it on every comparison without
 * parsing again.
 */
package jp.co.vk.model.national

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.RealGameState
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId

sealed interface NationalLiveSchedule {
    val dayId: VkDayId
    val index: VkDayGameIndex
    val id: VkGameId
    val videoId: VkVideoId?
    val shortComment: String
    val title: String
    val subTitle: String
    val gameDate: String
    val startTime: String
    val gameStatus: RealGameState?
    val startTimeHourMinute: Pair<Int, Int>

    data class Team(
            val name: String,
            val score: String,
            val schoolId: VkSchoolId?,
            val localName: String
    )

    data class Game(
            override val dayId: VkDayId,
            override val id: VkGameId,
            override val index: VkDayGameIndex,
            override val videoId: VkVideoId?,
            override val subTitle: String = "",
            override val gameStatus: RealGameState? = null,
            override val startTime: String = "",
            override val shortComment: String = "",
            override val gameDate: String = "",
            val team1: Team,
            val team2: Team,
            val gameScheduleKey: GameScheduleKey?,
            val highlightVideoId: VkVideoId? = null,
            val shareUrl: String = "",
            val photoArticleUrl: String = "",
            val localId: String
    ) : NationalLiveSchedule {
        // Built on each access, so two teams named A and B give "A - B".
        override val title: String get() = "${leftTeam.name} - ${rightTeam.name}"

        // startTime is a val, so the cached pair cannot go stale; as a body property it takes no
        // part in equals, hashCode or copy.
        override val startTimeHourMinute by lazy {
            startTimeToIntPair(startTime)
        }

        // The parameter is non-null, so a team whose schoolId is null never matches.
        fun hasAnyTeam(schoolId: VkSchoolId): Boolean =
                team1.schoolId == schoolId || team2.schoolId == schoolId

        // These only alias team1 and team2, so the left/right order is the constructor order.
        val leftTeam get() = team1
        val rightTeam get() = team2
    }
}
