/*
 * Holds national tournament schedule data: a date with its versus cards, each pairing two teams
 * with a game state, Ppv link and optional highlight and schedule. The only logic is Ppv.id, taken
 * lazily from the link's path.
 */
package jp.co.garriren.fenberex.model.vk.game

import java.net.URI
import jp.co.garriren.fenberex.model.vk.common.GameState

/**
 * 全国大会の試合予定
 */
data class NationalTournamentSchedule(
    val date: String,
    val vsCardList: List<VersusCard>
) {

    data class VersusCard(
        val gameId: String,
        val roundTitle: String,
        val gameState: GameState,
        val lhsTeam: Team,
        val rhsTeam: Team,
        val comment: String,
        val ppv: Ppv,
        val highlight: Highlight?,
        val gamePicturesPageUrl: String,
        val schedule: Schedule?
    )

    data class Team(
        val name: String,
        val score: String
    )

    data class Ppv(
        val url: String
    ) {
        /**
         * Computed once on first access; being declared in the body, it stays out of equals,
         * hashCode and copy.
         */
        val id: String by lazy {
            if (url.isBlank()) {
                ""
            } else {
                try {
                    val u = URI.create(url)
                    val parts = u.path.split("/")
                    // For path /a/b/c/d the split gives "", a, b, c, d, so index 3 is c; shorter
                    // paths or a malformed URL reach the catch and yield "".
                    parts[3]
                } catch (e: Exception) {
                    ""
                }
            }
        }

    }

    data class Highlight(
        val movieId: String,
        val caption: String
    )

    data class Schedule(
        val roundTitle: String,
        val gameNum: String,
        val prioritySide: String,
        val topTeam: Team,
        val bottomTeam: Team
    ) {
        /**
         * Inside Schedule, Team means this type with localName, not the outer Team.
         */
        data class Team(
            val name: String,
            val score: String,
            val localName: String
        )
    }
}
