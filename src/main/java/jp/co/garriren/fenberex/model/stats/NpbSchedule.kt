/*
 * Models one date's NPB schedule as labelled groups of games. Each game carries its stadium, start
 * time, status, ball-strike-out count, runner flags, and a home and a visitor team with their
 * named players.
 */
package jp.co.garriren.fenberex.model.stats

/**
 * NPBの対戦スケジュール (Baseball only).
 */
data class NpbSchedule(
    val date: String,
    val gameGroups: List<GameGroup>
) {
    data class GameGroup(
        val label: String,
        val games: List<Game>
    )

    data class Game(
        val gameId: Long,
        val stadium: String,
        val startTime: String,
        val status: Baseball.GameStatus,
        val count: Count,
        val runner: Runner,
        override val home: Team,
        override val visitor: Team
    ) : Baseball.TeamHorizontalPosition<Team>

    data class Runner(
        val first: Boolean,
        val second: Boolean,
        val third: Boolean
    )

    data class Count(
        val ball: Int,
        val strike: Int,
        val out: Int
    )

    data class Team(
        val name: String,
        val score: Int,
        val players: List<Player>
    )

    /**
     * Because the class is sealed, a when over Player can cover Pitcher, Batter, Win, Lose and
     * Save exhaustively. Each subclass only tags the shared name with its role.
     */
    sealed class Player(val name: String) {
        class Pitcher(name: String) : Player(name)
        class Batter(name: String) : Player(name)
        class Win(name: String) : Player(name)
        class Lose(name: String) : Player(name)
        class Save(name: String) : Player(name)
    }
}
