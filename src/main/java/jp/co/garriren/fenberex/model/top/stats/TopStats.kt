/*
 * Holds a link and a list of games, each with status, start time, link and two teams; unlike
 * TopNpbStats, games carry no numeric id.
 */
package jp.co.garriren.fenberex.model.top.stats

data class TopStats(
    val linkUrl: String,
    val games: List<Game>
) {

    data class Game(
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
            // An empty short name reports false, just like null.
            return !shortName.isNullOrEmpty()
        }

        fun hasIconUrl(): Boolean {
            return !iconUrl.isNullOrEmpty()
        }
    }
}
