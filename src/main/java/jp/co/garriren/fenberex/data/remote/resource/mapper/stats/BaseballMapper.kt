/*
 * Converts baseball stats response objects into the Baseball domain model. Status codes and inning
 * sides go through fixed when tables. The score board is copied field by field. A recent result is
 * assembled by nested private map extensions for pitches, runners, pitcher and batter. Pitch
 * course coordinates are optionally mirrored and then scaled into a 0.0 to 1.0 range, and the
 * object keeps no state.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper.stats

import jp.co.garriren.fenberex.data.remote.api.response.stats.PitchingDetail
import jp.co.garriren.fenberex.data.remote.api.response.stats.RecentResult
import jp.co.garriren.fenberex.data.remote.api.response.stats.ScoreBoard
import jp.co.garriren.fenberex.model.stats.Baseball

internal object BaseballMapper {

    /**
     * Only codes 0 to 4, 8 and 9 have their own status. Any other code, including 5 to 7 or a
     * negative value, becomes None, and the label passes through unchanged in every case.
     */
    fun mapGameStatus(value: Int, label: String): Baseball.GameStatus {
        return when (value) {
            0 -> Baseball.GameStatus.BeforeTheGame(label)
            1 -> Baseball.GameStatus.DuringTheGame(label)
            2 -> Baseball.GameStatus.Delayed(label)
            3 -> Baseball.GameStatus.Suspended(label)
            4 -> Baseball.GameStatus.Finished(label)
            8 -> Baseball.GameStatus.CanceledDuringTheGame(label)
            9 -> Baseball.GameStatus.CanceledBeforeTheGame(label)
            else -> Baseball.GameStatus.None(label)
        }
    }

    /**
     * Home and visitor totals come from the summary. Each inning keeps its number and both teams'
     * scores in response list order, so an empty innings list yields an empty list.
     */
    fun mapScoreBoard(e: ScoreBoard): Baseball.ScoreBoard {
        return Baseball.ScoreBoard(
            teams = Baseball.ScoreBoard.Teams(
                home = Baseball.ScoreBoard.Team(
                    e.homeTeamCode,
                    e.summary.home.run,
                    e.summary.home.hit,
                    e.summary.home.error
                ),
                visitor = Baseball.ScoreBoard.Team(
                    e.visitorTeamCode,
                    e.summary.visitor.run,
                    e.summary.visitor.hit,
                    e.summary.visitor.error
                )
            ),
            innings = e.innings.map { inning ->
                Baseball.ScoreBoard.Inning(
                    inning.inningNumber,
                    inning.visitorTeamScore,
                    inning.homeTeamScore
                )
            }
        )
    }

    /**
     * Accepts only the TOP and BOTTOM constants; any other value throws IllegalArgumentException
     * instead of falling back to a default.
     */
    fun mapScoreboardInningSide(side: Int): Baseball.InningSide.Scoreboard {
        return when (side) {
            ScoreBoard.InningSide.TOP -> Baseball.InningSide.Top
            ScoreBoard.InningSide.BOTTOM -> Baseball.InningSide.Bottom
            else -> throw IllegalArgumentException("invalid inning_side : $side")
        }
    }

    /**
     * Same shape as the score board variant, but reads the VISITOR and HOME constants and returns
     * the general InningSide type; unknown values throw.
     */
    fun mapTeamInningSide(side: Int): Baseball.InningSide {
        return when (side) {
            ScoreBoard.InningSide.VISITOR -> Baseball.InningSide.Visitor
            ScoreBoard.InningSide.HOME -> Baseball.InningSide.Home
            else -> throw IllegalArgumentException("invalid inning_side : $side")
        }
    }

    /**
     * Pitch details are converted with the default map arguments, so their X course is mirrored
     * and their Y course is not, regardless of the two true flags passed to PitchingDetails.
     * Pitcher and batter stay null when absent.
     */
    fun mapRecentResult(e: RecentResult): Baseball.RecentResult {
        return Baseball.RecentResult(
            e.pitchingLabel,
            Baseball.PitchingDetails(true, true, e.pitchingDetailList.map { it.map() }),
            e.battingLabel,
            e.battingType,
            e.outCount,
            e.ballCount,
            e.strikeCount,
            e.runner.mapToRunners(e.firstRunner, e.secondRunner, e.thirdRunner),
            e.pitcher?.map(),
            e.batter?.map()
        )
    }

    /**
     * X is mirrored around 100 and scaled over 0..200, and Y is mirrored around 125 and scaled
     * over 0..250. With the defaults, an X of 50 mirrors to 150 and becomes 0.75, and a Y of 125
     * becomes 0.5.
     */
    private fun PitchingDetail.map(
        isCourseXStartFromLeft: Boolean = false,
        isCourseYStartFromTop: Boolean = true
    ): Baseball.PitchingDetail {
        return Baseball.PitchingDetail(
            numberOfPitchInBat = numberOfPitchInBat,
            pitchingCourseX = mapCourse(
                (if (isCourseXStartFromLeft) pitchingCourseX
                else pitchingCourseX.mirrorCourse(100)),
                minCourse = 0, maxCourse = 200, index0 = 0.0, index1 = 1.0
            ),
            pitchingCourseY = mapCourse(
                (if (isCourseYStartFromTop) pitchingCourseY
                else pitchingCourseY.mirrorCourse(125)),
                minCourse = 0, maxCourse = 250, index0 = 0.0, index1 = 1.0
            )
        )
    }

    /**
     * Reflects the value as 2 * mirrorPoint - value, so around 100 the value 30 becomes 170 while
     * 100 stays 100.
     */
    private fun Int.mirrorCourse(mirrorPoint: Int): Int {
        return (mirrorPoint + (mirrorPoint - this))
    }

    /**
     * Linear interpolation from minCourse..maxCourse onto index0..index1 with clamping. Values
     * below the range give index0 and values above give index1, so 250 in 0..200 gives 1.0 and -20
     * gives 0.0.
     */
    private fun mapCourse(
        course: Int,
        minCourse: Int,
        maxCourse: Int,
        index0: Double,
        index1: Double
    ): Double {
        // Both require calls throw IllegalArgumentException on an empty or inverted range, which
        // keeps the divisor below positive.
        require(index1 > index0)
        require(maxCourse > minCourse)
        return when {
            course < minCourse -> index0
            course > maxCourse -> index1
            else -> {
                index0 +
                        ((index1 - index0) * ((course - minCourse).toDouble() /
                                (maxCourse - minCourse).toDouble()))
            }
        }
    }

    private fun String.mapToRunners(
        firstRunner: String,
        secondRunner: String,
        thirdRunner: String
    ): Baseball.Runners {
        // The string is read as flags for first, second and third base, and only the character '1'
        // places a runner, so "101" gives runners on first and third. Any other length yields
        // Runners built with no arguments.
        return if (this.length == 3) {
            Baseball.Runners(
                if (this[0] == '1') Baseball.Runner(firstRunner)
                else null,
                if (this[1] == '1') Baseball.Runner(secondRunner)
                else null,
                if (this[2] == '1') Baseball.Runner(thirdRunner)
                else null
            )
        } else {
            Baseball.Runners()
        }
    }

    private fun RecentResult.Pitcher.map(): Baseball.Pitcher {
        return Baseball.Pitcher(
            playerCode, playerName, arm, uniformNumber, record.map()
        )
    }

    private fun RecentResult.Pitcher.Record.map(): Baseball.Pitcher.Record {
        return Baseball.Pitcher.Record(
            earnedRunAverage,
            numberOfPitched,
            inningsPitched,
            batmen,
            hit,
            strikeOut,
            baseOnBalls,
            deadBall,
            runsAllowed,
            earnedRun,
            opponent.map(),
            opponentArm.map()
        )
    }

    private fun RecentResult.Pitcher.RecordAgainstOpponent.map(): Baseball.Pitcher.RecordAgainstOpponent {
        return Baseball.Pitcher.RecordAgainstOpponent(label, average, homeRun, strikeOut)
    }

    private fun RecentResult.Batter.map(): Baseball.Batter {
        return Baseball.Batter(
            playerCode,
            playerName,
            arm,
            uniformNumber,
            resultList.map { it.map() },
            record.map()
        )
    }

    private fun RecentResult.Batter.Result.map(): Baseball.Batter.Result {
        return Baseball.Batter.Result(label)
    }

    private fun RecentResult.Batter.Record.map(): Baseball.Batter.Record {
        return Baseball.Batter.Record(
            average,
            homeRun,
            runBattedIn,
            baseOnBalls,
            steal,
            opponent.map(),
            opponentArm.map(),
            opponentTeam.map(),
            recentGames.map()
        )
    }

    private fun RecentResult.Batter.RecordAgainstOpponent.map(): Baseball.Batter.RecordAgainstOpponent {
        return Baseball.Batter.RecordAgainstOpponent(label, average, homeRun, runBattedIn)
    }
}
