/*
 * Builds team totals for the home ("1") and visitor ("2") entries of a team-info response. It
 * returns null unless both exist, and parses each stat string to Int with 0 as the fallback.
 */
package jp.co.vk.service.remote.mapper.national

import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.national.stats.NationalStatsTeamData
import jp.co.vk.service.remote.api.message.VkNationalStatsTeamInfoResponse

fun VkNationalStatsTeamInfoResponse.mapNationalStatsTeamData(): NationalStatsTeamData? {
    // Here hv is compared as a string, unlike the Int comparison in the batting-order mapper.
    val homeTeam = teamInfoList.firstOrNull { it.hv == "1" }
    val visitorTeam = teamInfoList.firstOrNull { it.hv == "2" }
    if (homeTeam == null || visitorTeam == null) return null
    return NationalStatsTeamData(
        team1 = homeTeam.mapTeam(),
        team2 = visitorTeam.mapTeam()
    )
}

private fun VkNationalStatsTeamInfoResponse.TeamInfo.mapTeam() = NationalStatsTeamData.Team(
    id = VkNationalTeamId(teamId),
    name = name,
    hit = hit.toIntOrZero(),
    foreDeadBall = foreDeadBall.toIntOrZero(),
    stolenBase = stolenBase.toIntOrZero(),
    bunt = bunt.toIntOrZero(),
    errorOnBase = errorOnBase.toIntOrZero(),
    strikeout = strikeout.toIntOrZero()
)

/**
 * Blank or non-numeric stats become 0, so they cannot be told apart from a real zero.
 */
private fun String.toIntOrZero() = toIntOrNull() ?: 0
