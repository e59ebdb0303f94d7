/*
 * Builds an NpbCalendar from a calendar response. The team's background and text colors form a
 * single Team. Each game day is converted in list order, and its integer result code becomes a
 * Result value. All other game-day fields are copied as received.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbCalendarResponse
import jp.co.garriren.fenberex.model.stats.NpbCalendar

internal object StatsNpbCalendarMapper {

    fun map(response: GetStatsNpbCalendarResponse.Response): NpbCalendar {
        val team = NpbCalendar.Team(
            bgColor = response.teamColor,
            textColor = response.teamTextColor,
        )
        val gameDays = response.gameDays.map { map(it) }
        return NpbCalendar(
            team = team,
            gameDays = gameDays,
        )
    }

    private fun map(response: GetStatsNpbCalendarResponse.GameDay): NpbCalendar.GameDay {
        return NpbCalendar.GameDay(
            gameId = response.gameId,
            date = response.date,
            isHome = response.isHome,
            opponentTeamName = response.opponentTeamName,
            opponentTeamColor = response.opponentTeamColor,
            opponentTeamTextColor = response.opponentTeamTextColor,
            result = mapResult(response.result),
            gameDetailUrl = response.gameDetailUrl,
        )
    }

    /**
     * Any code other than the WIN, LOSE and DRAW constants becomes NotYet, so an unknown value
     * still yields a result instead of an error.
     */
    private fun mapResult(response: Int): NpbCalendar.Result = when (response) {
        GetStatsNpbCalendarResponse.GameDay.Result.WIN -> NpbCalendar.Result.Win
        GetStatsNpbCalendarResponse.GameDay.Result.LOSE -> NpbCalendar.Result.Lose
        GetStatsNpbCalendarResponse.GameDay.Result.DRAW -> NpbCalendar.Result.Draw
        else -> NpbCalendar.Result.NotYet
    }
}
