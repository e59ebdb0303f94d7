/*
 * Holds display data for one game: identity, venue, start time, two teams with score and player
 * entries, and a status that is either a simple label or a detailed live state.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.item

data class GameItem(
    val gameId: Long,
    val stadium: String,
    val startTime: String,
    val rhsTeam: Team,
    val lhsTeam: Team,
    val status: Status
) {
    data class Team(
        val teamName: String,
        val scoreValue: Int,
        val players: ArrayList<Player>
    )

    data class Player(
        val type: Type,
        val name: String
    ) {
        enum class Type {
            Batter, Pitcher, Win, Lose, Save
        }
    }

    /**
     * kind is 1 for SimpleStatus and 2 for DetailedStatus; neither is a data class, so statuses
     * compare by reference.
     */
    sealed class Status(val kind: Int) {
        class SimpleStatus(
            val label: String,
            val isActive: Boolean,
            val isSelected: Boolean,
        ) : Status(1)

        class DetailedStatus(
            val statusText: String,
            val middleText: String,
            val inning: Int,
            val homeScore: Int,
            val awayScore: Int,
            val isTopInning: Boolean,
            val onFirst: Boolean,
            val onSecond: Boolean,
            val onThird: Boolean,
        ) : Status(2)
    }
}
