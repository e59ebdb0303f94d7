/*
 * Holds one archived game entry: its ids, round, schedule, the two teams with their scores, and a
 * video id. It also records which of three transition kinds applies to the entry.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.common_compose.GameStatus

data class ArchiveVideoItem(
    val dayId: VkDayId,
    val gameId: VkGameId,
    val realGameState: GameStatus?,
    val localId: String,
    val roundName: String,
    val gameDate: String,
    val gameStartTime: String,
    val team1: Team,
    val team2: Team,
    val videoId: String,
    val transitionType: TransitionType,
) {
    /**
     * Computed on every access from the team names, so "A" and "B" give "A - B". It is not part of
     * data-class equality.
     */
    val title: String
        get() = "${team1.name} - ${team2.name}"

    sealed interface TransitionType {
        data object Vod : TransitionType

        data object Game : TransitionType

        data object None : TransitionType
    }

    /**
     * The score is kept as a String, so it is not parsed here.
     */
    data class Team(
        val schoolId: VkSchoolId,
        val name: String,
        val score: String,
    )
}
