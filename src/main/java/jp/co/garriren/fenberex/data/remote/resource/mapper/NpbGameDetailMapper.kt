/*
 * Turns the game detail response into the NpbGameDetail model field by field, copying most values
 * as given and reshaping only the nested objects. The public map builds the whole result. It hands
 * status, recent result and scoreboard to BaseballMapper, and passes teams, umpires and pitchers
 * of record to the private helpers here. Those helpers are overloads of map, told apart by
 * parameter type, so each nested response type has one converter. No state is kept between calls,
 * and each call builds new model objects from its input alone.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameDetailResponse
import jp.co.garriren.fenberex.data.remote.resource.mapper.stats.BaseballMapper
import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbGameDetail

object NpbGameDetailMapper {

    /**
     * A missing recentResult stays null. A missing preSpots or gameComment becomes an
     * empty value, never null.
     */
    fun map(e: GetStatsNpbGameDetailResponse.Response): NpbGameDetail = NpbGameDetail(
        gameId = e.gameId,
        gameCode = e.gameCode,
        status = BaseballMapper.mapGameStatus(e.gameStatus, e.gameStatusLabel),
        recentResult = e.recentResult?.let { BaseballMapper.mapRecentResult(it) },
        scoreBoard = BaseballMapper.mapScoreBoard(e.scoreBoard),
        date = e.date,
        detailedDate = e.detailedDate,
        stadium = e.stadium,
        preSpots = e.preSpots.orEmpty(),
        teams = mapTeams(e),
        umpires = mapUmpires(e.umpire),
        pitcherOfRecord = mapPitcherOfRecord(e.pitcherOfRecord),
        gameComment = e.gameComment.orEmpty(),
        attendance = e.attendance,
        playTime = e.playTime,
        highlightArticleKeyTag = e.highlightArticleKeyTag,
        copyRight = e.copyRight,
        baseballLiveUrl = e.baseballLiveUrl,
    )

    /**
     * Pairs each side's team object with the code read from the scoreboard. The team code
     * therefore comes from the same response object that mapScoreBoard converts.
     */
    private fun mapTeams(response: GetStatsNpbGameDetailResponse.Response): NpbGameDetail.Teams {
        // Both team codes come from the scoreboard, not from the team objects.
        return NpbGameDetail.Teams(
            visitor = mapTeam(response.scoreBoard.visitorTeamCode, response.visitorTeam),
            home = mapTeam(response.scoreBoard.homeTeamCode, response.homeTeam)
        )
    }

    /**
     * Copies a team's fields and rebuilds home runs and the battery as the shared Baseball types
     * that NpbRealtimeMapper also fills. List order is kept, and an empty list stays empty. Bench
     * members and the announced pitcher go through the map overloads below, and a null announced
     * pitcher stays null.
     */
    private fun mapTeam(code: Long, e: GetStatsNpbGameDetailResponse.Team): NpbGameDetail.Team = NpbGameDetail.Team(
        code = code,
        shortName = e.shortName,
        initialCharacter = e.initialCharacter,
        teamColor = e.teamColor,
        teamTextColor = e.teamTextColor,
        score = e.score,
        homeRuns = e.homeRuns.map { Baseball.HomeRunBatter(it.playerCode, it.playerName, it.detail) },
        battery = Baseball.Battery(
            pitchers = e.battery.pitchers.map { Baseball.Battery.Player(it.playerCode, it.playerName) },
            catchers = e.battery.catchers.map { Baseball.Battery.Player(it.playerCode, it.playerName) }
        ),
        startingMembers = e.startingMembers.map {
            // Batting order and position are copied as given; the list is neither sorted nor
            // checked for gaps or repeats in order.
            NpbGameDetail.StartingMember(
                order = it.order,
                position = it.position,
                arm = it.arm,
                playerCode = it.playerCode,
                playerName = it.playerName,
            )
        },
        benchMembers = map(e.benchMembers),
        announcedPitcher = e.announcedPitcher?.let { map(it) },
        winCount = e.winCount,
        loseCount = e.loseCount,
        drawCount = e.drawCount,
    )

    /**
     * Copies the six umpire slots one to one, with no change to the values.
     */
    private fun mapUmpires(e: GetStatsNpbGameDetailResponse.Umpire): NpbGameDetail.Umpires = NpbGameDetail.Umpires(
        chief = e.chief,
        first = e.first,
        second = e.second,
        third = e.third,
        left = e.left,
        right = e.right,
    )

    /**
     * Win, lose and save are mapped separately, so a game with no save keeps save null while win
     * and lose are still filled.
     */
    private fun mapPitcherOfRecord(e: GetStatsNpbGameDetailResponse.PitcherOfRecord): NpbGameDetail.PitcherOfRecord =
        NpbGameDetail.PitcherOfRecord(
            win = e.win?.let { map(it) },
            lose = e.lose?.let { map(it) },
            save = e.save?.let { map(it) },
        )

    /**
     * Serves all three pitcher-of-record slots; total is copied as given.
     */
    private fun map(pitcher: GetStatsNpbGameDetailResponse.PitcherOfRecord.Pitcher) =
        NpbGameDetail.PitcherOfRecord.Pitcher(
            teamCode = pitcher.teamCode,
            playerCode = pitcher.playerCode,
            name = pitcher.name,
            total = pitcher.total
        )

    /**
     * Maps the four bench groups separately through the BenchMember overload, so each player keeps
     * their group and position in the list.
     */
    private fun map(benchMembers: GetStatsNpbGameDetailResponse.BenchMembers) = NpbGameDetail.BenchMembers(
        pitchers = benchMembers.pitchers.map { map(it) },
        catchers = benchMembers.catchers.map { map(it) },
        inFielders = benchMembers.inFielders.map { map(it) },
        outFielders = benchMembers.outFielders.map { map(it) }
    )

    /**
     * Each fielding group uses these same three fields; the group itself is known only from the
     * list that holds the member.
     */
    private fun map(benchMember: GetStatsNpbGameDetailResponse.BenchMember) = NpbGameDetail.BenchMember(
        arm = benchMember.arm,
        playerCode = benchMember.playerCode,
        playerName = benchMember.playerName,
    )

    /**
     * Both records are copied as given.
     */
    private fun map(announcedPitcher: GetStatsNpbGameDetailResponse.AnnouncedPitcher) =
        NpbGameDetail.AnnouncedPitcher(
            playerCode = announcedPitcher.playerCode,
            name = announcedPitcher.name,
            uniformNumber = announcedPitcher.uniformNumber,
            pitchingArm = announcedPitcher.pitchingArm,
            seasonRecord = map(announcedPitcher.seasonRecord),
            versusOpponentTeamRecord = map(announcedPitcher.versusOpponentTeamRecord),
        )

    /**
     * Serves both the season record and the versus-opponent record. earnedRunAverage is copied as
     * given and is not recomputed from the counts.
     */
    private fun map(record: GetStatsNpbGameDetailResponse.AnnouncedPitcher.Record) =
        NpbGameDetail.AnnouncedPitcher.Record(
            gameCount = record.gameCount,
            winCount = record.winCount,
            loseCount = record.loseCount,
            earnedRunAverage = record.earnedRunAverage,
        )
}
