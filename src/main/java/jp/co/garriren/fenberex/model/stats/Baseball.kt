/*
 * Immutable data types describing a baseball game for display: game status, the scoreboard,
 * pitcher and batter records, the battery, base runners, pitch locations and the latest play.
 * Types holding one value per team implement TeamParam and derive top/bottom or left/right from
 * the fixed InningSide.Home object. Because Home is built with Left and Bottom, top and right
 * always resolve to the visitor, while bottom and left resolve to home. No mutable state is kept;
 * the only shared values are the InningSide singleton objects.
 */
package jp.co.garriren.fenberex.model.stats

object Baseball {

    /**
     * The subclasses are plain classes, not data classes, so two instances with the same label are
     * not equal; tell statuses apart with an is check on the type.
     */
    sealed class GameStatus(val label: String) {

        class BeforeTheGame(label: String) : GameStatus(label)

        class DuringTheGame(label: String) : GameStatus(label)

        class Finished(label: String) : GameStatus(label)

        class CanceledBeforeTheGame(label: String) : GameStatus(label)

        class CanceledDuringTheGame(label: String) : GameStatus(label)

        class Suspended(label: String) : GameStatus(label)

        class Delayed(label: String) : GameStatus(label)

        class None(label: String) : GameStatus(label)

    }

    /**
     * Base pair of per-team values that the position interfaces below map onto screen or inning
     * sides.
     */
    interface TeamParam<T> {

        val home: T
        val visitor: T

    }

    /**
     * top checks InningSide.Home.isTop, which is false because Home uses Bottom, so top returns
     * visitor and bottom returns home.
     */
    interface TeamVerticalPosition<T> : TeamParam<T> {

        /**
         * 表に試合を行うチーム。
         */
        val top: T
            get() = when (InningSide.Home.isTop) {
                true -> home
                false -> visitor
            }

        /**
         * 裏に試合を行うチーム。
         */
        val bottom: T
            get() = when (InningSide.Home.isBottom) {
                true -> home
                false -> visitor
            }

    }

    /**
     * InningSide.Home is built with Left, so left returns home and right returns visitor.
     */
    interface TeamHorizontalPosition<T> : TeamParam<T> {

        /**
         * 左側に表示するチーム。
         */
        val left: T
            get() = when (InningSide.Home.isLeft) {
                true -> home
                false -> visitor
            }

        /**
         * 右側に表示するチーム。
         */
        val right: T
            get() = when (InningSide.Home.isRight) {
                true -> home
                false -> visitor
            }

    }

    /**
     * teams carries the run, hit and error totals, and innings carries the per-inning score
     * strings.
     */
    data class ScoreBoard(
        val teams: ScoreBoard.Teams,
        val innings: List<ScoreBoard.Inning>
    ) {

        data class Teams(
            override val home: ScoreBoard.Team,
            override val visitor: ScoreBoard.Team
        ) : TeamVerticalPosition<ScoreBoard.Team>

        data class Team(
            val code: Long,
            val run: Int,
            val hit: Int,
            val error: Int
        )

        /**
         * The constructor takes visitor before home, so Inning(3, "1", "0") gives topTeamScore "1"
         * (visitor) and bottomTeamScore "0" (home).
         */
        data class Inning(
            val inningNumber: Int,
            override val visitor: String,
            override val home: String
        ) : TeamVerticalPosition<String> {

            val topTeamScore: String
                get() = top

            val bottomTeamScore: String
                get() = bottom

        }

    }

    data class Pitcher(
        val playerCode: Long,
        val playerName: String,
        val arm: String,
        val uniformNumber: String,
        val record: Pitcher.Record
    ) {

        /**
         * label defaults to null, so it can be omitted when there is no heading to show.
         */
        data class RecordAgainstOpponent(
            val label: String? = null,
            val average: String,
            val homeRun: Int,
            val strikeOut: Int
        )

        /**
         * earnedRunAverage is nullable and may be absent, while every counting stat is always an
         * Int.
         */
        data class Record(
            val earnedRunAverage: Double?,
            val numberOfPitched: Int, // 登板数
            val inningsPitched: String, // 投球回
            val batmen: Int, // 打者
            val hit: Int, // 被安打
            val strikeOut: Int, // 奪三振
            val baseOnBalls: Int, // 与四死球
            val deadBall: Int, // 与死球
            val runsAllowed: Int, // 失点
            val earnedRun: Int, // 自責点
            val opponent: Pitcher.RecordAgainstOpponent, // 対先発オーダー
            val opponentArm: Pitcher.RecordAgainstOpponent // 対利き腕
        )
    }

    data class Batter(
        val playerCode: Long,
        val playerName: String,
        val arm: String,
        val uniformNumber: String,
        val results: List<Batter.Result>,
        val record: Batter.Record
    ) {

        data class RecordAgainstOpponent(
            val label: String? = null,
            val average: String,
            val homeRun: Int,
            val runBattedIn: Int
        )

        data class Record(
            val average: String,
            val homeRun: Int,
            val runBattedIn: Int,
            val baseOnBalls: Int,
            val steal: Int,
            val opponent: RecordAgainstOpponent,
            val opponentArm: RecordAgainstOpponent,
            val opponentTeam: RecordAgainstOpponent,
            val recentGames: RecordAgainstOpponent

        )

        data class Result(
            val label: String
        )

    }

    data class Battery(
        val pitchers: List<Player>,
        val catchers: List<Player>
    ) {

        data class Player(
            val code: Long,
            val name: String
        )

    }

    /**
     * isRight and isBottom are plain negations, which hold only because the sealed Team and
     * Scoreboard interfaces each have exactly two objects.
     */
    sealed class InningSide(
        val teamSide: Team,
        val scoreboardSide: Scoreboard
    ) {

        val isLeft: Boolean
            get() = teamSide is Left

        val isRight: Boolean
            get() = !isLeft

        val isTop: Boolean
            get() = scoreboardSide is Top

        val isBottom: Boolean
            get() = !isTop

        object Home : InningSide(Left, Bottom)

        /**
         * The mirror of Home: the visitor is shown on the right and bats in the top half.
         */
        object Visitor : InningSide(Right, Top)

        sealed interface Team

        object Left : Team

        object Right : Team

        sealed interface Scoreboard

        object Top : Scoreboard

        object Bottom : Scoreboard

    }

    /**
     * A null base means no runner there, and all three bases default to empty.
     */
    data class Runners(
        val first: Runner? = null,
        val second: Runner? = null,
        val third: Runner? = null
    )

    data class Runner(val name: String = "")

    /**
     * The companion constants mark the 0.0 to 1.0 range for the course coordinates; nothing in
     * this class clamps values to that range.
     */
    data class PitchingDetail(
        val numberOfPitchInBat: Int,
        val pitchingCourseX: Double,
        val pitchingCourseY: Double
    ) {
        companion object {

            const val MIN_X = 0.0

            const val MAX_X = 1.0

            const val MIN_Y = 0.0

            const val MAX_Y = 1.0

        }
    }

    /**
     * Both start flags default to true, so the origin is the top-left unless a caller overrides
     * it.
     */
    data class PitchingDetails(
        val isStartFromLeft: Boolean = true,
        val isStartFromTop: Boolean = true,
        val list: List<PitchingDetail>
    )

    /**
     * pitcher and batter are nullable, so a result can be built without player details.
     */
    data class RecentResult(
        val pitchingLabel: String,
        val pitchingDetailList: PitchingDetails,
        val battingLabel: String,
        val battingType: Int,
        val outCount: Int,
        val ballCount: Int,
        val strikeCount: Int,
        val runners: Runners,
        val pitcher: Baseball.Pitcher?,
        val batter: Baseball.Batter?
    )

    data class HomeRunBatter(
        val playerCode: Long,
        val playerName: String,
        val detail: String
    )

}
