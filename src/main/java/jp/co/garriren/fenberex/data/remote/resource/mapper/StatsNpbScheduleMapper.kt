/*
 * Converts a schedule response into NpbSchedules by going down through dates, game groups and
 * games. Overloaded private map functions are chosen by parameter type. Each game gets a start
 * time trimmed to hours and minutes, a status from BaseballMapper built from both status and
 * label, and a ball-strike-out count. It also gets base runners decoded from a string, plus home
 * and visitor teams whose named players are gathered into a list. The optional banner is mapped
 * only when it is present.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbScheduleResponse
import jp.co.garriren.fenberex.data.remote.resource.mapper.stats.BaseballMapper
import jp.co.garriren.fenberex.model.stats.NpbBanner
import jp.co.garriren.fenberex.model.stats.NpbSchedule
import jp.co.garriren.fenberex.model.stats.NpbSchedules

object StatsNpbScheduleMapper {

    fun map(response: GetStatsNpbScheduleResponse.Response): NpbSchedules {
        return NpbSchedules(
            schedules = response.schedules.map(::map),
            banner = response.banner?.let { map(it) },
        )
    }

    private fun map(response: GetStatsNpbScheduleResponse.Schedule): NpbSchedule {
        return NpbSchedule(
            date = response.date,
            gameGroups = response.gameGroups.map(::map)
        )
    }

    private fun map(response: GetStatsNpbScheduleResponse.GameGroup): NpbSchedule.GameGroup {
        return NpbSchedule.GameGroup(
            label = response.label,
            games = response.games.map(::map)
        )
    }

    private fun map(response: GetStatsNpbScheduleResponse.Game): NpbSchedule.Game {
        return NpbSchedule.Game(
            gameId = response.gameId,
            stadium = response.stadium,
            startTime = response.startTime.trimTimeSeconds(),
            status = BaseballMapper.mapGameStatus(response.status, response.label),
            count = map(response.count),
            runner = mapRunner(response.runner),
            home = map(response.home),
            visitor = map(response.visitor),
        )
    }

    private fun map(response: GetStatsNpbScheduleResponse.Count): NpbSchedule.Count {
        return NpbSchedule.Count(
            ball = response.ball,
            strike = response.strike,
            out = response.out,
        )
    }

    /**
     * Reads the runner string one character at a time. Index 0, 1 and 2 stand for first, second
     * and third base, and only the character '1' marks a runner. A short string leaves the missing
     * bases empty, so "" gives no runners and "101" gives runners on first and third.
     */
    private fun mapRunner(response: String): NpbSchedule.Runner {
        return NpbSchedule.Runner(
            first = response.isNotEmpty() && response[0] == '1',
            second = response.length >= 2 && response[1] == '1',
            third = response.length >= 3 && response[2] == '1',
        )
    }

    private fun map(response: GetStatsNpbScheduleResponse.Team): NpbSchedule.Team {
        return NpbSchedule.Team(
            name = response.name,
            score = response.score,
            players = arrayListOf<NpbSchedule.Player>().apply {
                // Only non-empty names are added, in the fixed order batter, pitcher, win, lose,
                // save, so the list holds zero to five players.
                if (response.batter.isNotEmpty()) add(NpbSchedule.Player.Batter(response.batter))
                if (response.pitcher.isNotEmpty()) add(NpbSchedule.Player.Pitcher(response.pitcher))
                if (response.win.isNotEmpty()) add(NpbSchedule.Player.Win(response.win))
                if (response.lose.isNotEmpty()) add(NpbSchedule.Player.Lose(response.lose))
                if (response.save.isNotEmpty()) add(NpbSchedule.Player.Save(response.save))
            }
        )
    }

    private fun map(response: GetStatsNpbScheduleResponse.Banner): NpbBanner {
        return NpbBanner(
            linkUrl = response.linkUrl,
            imageUrl = response.imageUrl,
        )
    }
}
