/*
 * Converts the latest NPB score response into TopNpbStats. A null top-level link or a null game
 * start time is replaced with an empty string. Each game keeps its id, status and own link as
 * received, and its home and visitor teams are copied field by field.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetNpbLatestScoreStatsResponse
import jp.co.garriren.fenberex.model.top.stats.TopNpbStats

object TopNpbStatsMapper {

    fun map(response: GetNpbLatestScoreStatsResponse.Response): TopNpbStats {
        return TopNpbStats(
            linkUrl = response.linkUrl ?: "",
            games = mapGames(response.games)
        )
    }

    private fun mapGames(game: List<GetNpbLatestScoreStatsResponse.Game>): List<TopNpbStats.Game> {
        // Games stay in the order the response lists them.
        return game.map {
            TopNpbStats.Game(
                gameId = it.gameId,
                status = it.status,
                startTime = it.startTime ?: "",
                linkUrl = it.linkUrl,
                homeTeam = mapTeam(it.homeTeam),
                visitorTeam = mapTeam(it.visitorTeam)
            )
        }.toList()
    }

    private fun mapTeam(teamScore: GetNpbLatestScoreStatsResponse.Team): TopNpbStats.Team {
        return TopNpbStats.Team(
            name = teamScore.name,
            score = teamScore.score,
            shortName = teamScore.shortName,
            iconUrl = teamScore.iconUrl
        )
    }
}
