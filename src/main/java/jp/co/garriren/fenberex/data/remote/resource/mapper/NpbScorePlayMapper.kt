/*
 * Converts the game progress response into two lists, scoring plays and all plays, each grouped
 * under a label. A scoring play item pairs a Play with the scoreboard at that point, converted
 * through BaseballMapper, while an all-play item is a flat batter record. The two item converters
 * share the name mapAllPlayListItem, and Kotlin picks one by the item's response type. The raw Int
 * inning side becomes a scoreboard side for all-play items and an offense team side for plays, and
 * BaseballMapper decides both.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameProgressResponse
import jp.co.garriren.fenberex.data.remote.resource.mapper.stats.BaseballMapper
import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgress

object NpbScorePlayMapper {

    /**
     * Both lists keep their order, and an empty list stays empty.
     */
    fun map(e: GetStatsNpbGameProgressResponse.Response): NpbGameDetailProgress = NpbGameDetailProgress(
        scorePlayList = e.scorePlayList.map { mapScorePlayList(it) },
        allPlayList = e.allPlayList.map { mapAllPlayList(it) }
    )

    /**
     * mapAllPlayListItem here resolves to whichever overload matches the element type of e.list.
     * Changing either overload's parameter type changes which one runs.
     */
    private fun mapScorePlayList(e: GetStatsNpbGameProgressResponse.ScorePlayList) = NpbGameDetailProgress.ScorePlayList(
        label = e.label,
        list = e.list.map { mapAllPlayListItem(it) }
    )

    private fun mapAllPlayList(e: GetStatsNpbGameProgressResponse.AllPlayList) = NpbGameDetailProgress.AllPlayList(
        label = e.label,
        list = e.list.map { mapAllPlayListItem(it) }
    )

    /**
     * Pairs a play with the scoreboard state given in the same item.
     */
    private fun mapAllPlayListItem(e: GetStatsNpbGameProgressResponse.ScorePlayListItem) =
        NpbGameDetailProgress.ScorePlayListItem(
            play = mapPlay(e.play),
            scoreBoard = BaseballMapper.mapScoreBoard(e.scoreBoard),
        )

    /**
     * Copies the batter's situation before the play, such as the out count and runner label, as
     * given; only inningSide is converted.
     */
    private fun mapAllPlayListItem(e: GetStatsNpbGameProgressResponse.AllPlayListItem) =
        NpbGameDetailProgress.AllPlayListItem(
            teamCode = e.teamCode,
            battingOrder = e.battingOrder,
            inningBattingOrder = e.inningBattingOrder,
            batterPlayerName = e.batterPlayerName,
            preOutCount = e.preOutCount,
            batterPlayerCode = e.batterPlayerCode,
            preRunnerLabel = e.preRunnerLabel,
            phenomenonType = e.phenomenonType,
            comment = e.comment,
            inningSide = mapScoreboardInningSide(e.inningSide),
            inningLabel = e.inningLabel,
            inningNumber = e.inningNumber,
        )

    /**
     * scores hold the home and visitor runs as given on this play.
     */
    private fun mapPlay(e: GetStatsNpbGameProgressResponse.Play) =
        NpbGameDetailProgress.Play(
            preRunner = e.preRunner,
            batterPlayerName = e.batterPlayerName,
            run = e.run,
            inningLabel = e.inningLabel,
            inningNumber = e.inningNumber,
            preBallCount = e.preBallCount,
            preStrikeCount = e.preStrikeCount,
            teamCode = e.teamCode,
            battingOrder = e.battingOrder,
            preOutCount = e.preOutCount,
            scores = NpbGameDetailProgress.Play.Scores(
                home = e.homeTeamRun,
                visitor = e.visitorTeamRun
            ),
            comment = e.comment,
            offenseTeamSide = mapTeamInningSide(e.inningSide),
        )

    /**
     * Both wrappers take the same raw Int but return different model types. The same API value is
     * read as a scoreboard half for list items and as the offense side for a play.
     */
    private fun mapScoreboardInningSide(inningSide: Int) = BaseballMapper.mapScoreboardInningSide(inningSide)

    private fun mapTeamInningSide(inningSide: Int) = BaseballMapper.mapTeamInningSide(inningSide)

}
