/*
 * Holds a link and a list of games, each with a numeric id, status, start time, link and two teams
 * whose optional fields are checked by presence helpers.
 */
package jp.co.garriren.fenberex.model.top.stats

data class TopNpbStats(
    val linkUrl: String,
    val games: List<Game>
) {

    data class Game(
        val gameId: Long,
        val status: String,
        val startTime: String,
        val linkUrl: String,
        val homeTeam: Team,
        val visitorTeam: Team
    )

    data class Team(
        val name: String,
        val score: String,
        val shortName: String? = null,
        val iconUrl: String? = null
    ) {
        fun hasShortName(): Boolean {
            // Null and empty both count as absent.
            return !shortName.isNullOrEmpty()
        }

        fun hasIconUrl(): Boolean {
            return !iconUrl.isNullOrEmpty()
        }
    }
}
