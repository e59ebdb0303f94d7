/*
 * Turns a match summary into the detail screen's state by writing a game detail item and a versus
 * card item into the view model's `_state` flow. The card carries the time info, venue, date, and
 * both team infos. It also holds a scoreboard: each team header takes its totals from the
 * scoreboard header through the same home or away lookup, and each inning becomes a row of two
 * cells. showScore is true only when the time info is Live, Finished or Suspended, so other game
 * states hide the score.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import jp.co.garriren.fenberex.feature.stats.detail.item.NpbVersusCardItem
import jp.co.garriren.fenberex.feature.stats.detail.item.TeamInfoMapper
import jp.co.garriren.fenberex.feature.stats.detail.item.common.ScoreBoard
import jp.co.garriren.fenberex.feature.stats.detail.item.common.mapper.CommonItemMapper
import jp.co.garriren.fenberex.feature.stats.detail.item.common.mapper.StatsItemMapper
import jp.co.garriren.fenberex.model.stats.StatsSummary
import jp.co.garriren.fenberex.model.stats.StatsSummaryMapper
import jp.co.garriren.fenberex.model.stats.TimeInfo
import kotlinx.coroutines.flow.update

/**
 * Keeps the view model so invoking the instance can write its `_state` directly; callers use it
 * like a function with the latest summary.
 */
class StartObserveDataLambda(private val viewModel: StatsDetailViewModel) {

    // Rebuilds the game detail and versus card items from the latest summary.
    suspend operator fun invoke(summaryParam: StatsSummary?) {
        // A null summary returns before touching state, so the screen keeps the items it last
        // showed.
        val summary = summaryParam ?: return
        // update retries the copy lambda if the state changes meanwhile, so state fields set
        // elsewhere survive and only these two items are replaced.
        viewModel._state.update { current ->
            current.copy(
                gameDetailItem = CommonItemMapper.map(summary),
                npbVersusCardItem = NpbVersusCardItem(
                    timeInfo = StatsItemMapper.map(summary.timeInfo),
                    venue = summary.venue,
                    date = summary.date,
                    leftTeamInfo = TeamInfoMapper.map(summary.teams.first),
                    rightTeamInfo = TeamInfoMapper.map(summary.teams.second),
                    scoreboard = summary.scoreboard.let { sb ->
                        ScoreBoard(
                            leftTeam = StatsSummaryMapper.Lookup.home(summary.teams).let {
                                // The left header uses the home lookup for both the team and its
                                // totals; if the two lookups picked different sides, names and run
                                // counts would mismatch.
                                ScoreBoard.TeamHeader(
                                    it.id,
                                    it.name,
                                    it.shortName,
                                    it.color,
                                    StatsSummaryMapper.Lookup.home(sb.header).let {
                                        // Totals takes runs, hits and errors by position, so the
                                        // argument order must match its constructor.
                                        ScoreBoard.Totals(
                                            it.runs,
                                            it.hits,
                                            it.errors
                                        )
                                    }
                                )
                            },
                            rightTeam = StatsSummaryMapper.Lookup.away(summary.teams).let {
                                // The right header mirrors the left one with the away lookup for
                                // both the team and its header totals.
                                ScoreBoard.TeamHeader(
                                    it.id,
                                    it.name,
                                    it.shortName,
                                    it.color,
                                    StatsSummaryMapper.Lookup.away(sb.header).let {
                                        // Each inning cell is built with false as its second
                                        // argument and the home or away value of that inning.
                                        ScoreBoard.Totals(
                                            it.runs,
                                            it.hits,
                                            it.errors
                                        )
                                    }
                                )
                            },
                            innings = sb.innings.map { inning ->
                                ScoreBoard.InningRow(
                                    number = inning.number,
                                    home = ScoreBoard.Cell(
                                        value = StatsSummaryMapper.Lookup.home(inning),
                                        false
                                    ),
                                    away = ScoreBoard.Cell(
                                        value = StatsSummaryMapper.Lookup.away(inning),
                                        false
                                    )
                                )
                            }
                        )
                    },
                    showScore = summary.timeInfo is TimeInfo.Live || summary.timeInfo is TimeInfo.Finished || summary.timeInfo is TimeInfo.Suspended
                )
            )
        }
    }
}
