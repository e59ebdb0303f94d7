/*
 * Converts the latest score stats response into TopStats. A null top-level link URL and null game
 * start times become empty strings. Each game's home and visitor teams are mapped through mapTeam.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetLatestScoreStatsResponse
import jp.co.garriren.fenberex.model.top.stats.TopStats

/**
 * コンテンツ内統計情報マッパー.
 */
object LatestScoreStatsMapper {

    fun map(e: GetLatestScoreStatsResponse.Response): TopStats {
        return TopStats(
            e.linkUrl ?: "",
            mapGames(e.games)
        )
    }

    private fun mapGames(list: List<GetLatestScoreStatsResponse.Game>): List<TopStats.Game> {
        // A game's own linkUrl passes through unchanged, unlike the top-level one.
        return list.map {
            TopStats.Game(
                it.status,
                it.startTime ?: "",
                it.linkUrl,
                mapTeam(it.homeTeam),
                mapTeam(it.visitorTeam)
            )
        }.toList()
    }

    /**
     * Name, score, short name and icon URL copy across without change.
     */
    private fun mapTeam(e: GetLatestScoreStatsResponse.Team): TopStats.Team {
        return TopStats.Team(
            e.name,
            e.score,
            e.shortName,
            e.iconUrl
        )
    }
}
