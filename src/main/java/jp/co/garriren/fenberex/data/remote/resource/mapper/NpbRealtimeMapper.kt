/*
 * Builds the NpbRealtime model from the realtime score response. Status, recent result and
 * scoreboard go through BaseballMapper, as in the game detail mapper. Each side's team is reduced
 * to score, home runs and battery, and home and visitor pass through the same private map.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbRealtimeResponse
import jp.co.garriren.fenberex.data.remote.resource.mapper.stats.BaseballMapper
import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbRealtime

object NpbRealtimeMapper {

    /**
     * A missing recentResult stays null.
     */
    fun map(e: GetStatsNpbRealtimeResponse.Response): NpbRealtime = NpbRealtime(
        gameId = e.id,
        status = BaseballMapper.mapGameStatus(e.gameStatus, e.gameStatusLabel),
        recentResult = e.recentResult?.let { BaseballMapper.mapRecentResult(it) },
        scoreBoard = BaseballMapper.mapScoreBoard(e.scoreboard),
        teams = NpbRealtime.Teams(
            home = map(e.home),
            visitor = map(e.visitor),
        )
    )

    /**
     * The response's name field fills the same Baseball types that the game detail mapper fills
     * from playerName, so both screens share one home run and battery model.
     */
    private fun map(team: GetStatsNpbRealtimeResponse.Team) = NpbRealtime.Team(
        score = team.score,
        homeRuns = team.homeRuns.map { Baseball.HomeRunBatter(it.playerCode, it.name, it.detail) },
        battery = Baseball.Battery(
            pitchers = team.battery.pitchers.map { Baseball.Battery.Player(it.playerCode, it.name) },
            catchers = team.battery.catchers.map { Baseball.Battery.Player(it.playerCode, it.name) }
        )
    )

}
