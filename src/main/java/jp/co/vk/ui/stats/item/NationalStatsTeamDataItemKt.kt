/*
 * Copies both teams of a NationalStatsTeamData into a NationalStatsTeamDataItem field by field,
 * with no conversion.
 */
@file:JvmName("NationalStatsTeamDataItemKt")

package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.stats.NationalStatsTeamData

private fun NationalStatsTeamData.Team.mapTeam(): NationalStatsTeamDataItem.Team {
    // Named arguments keep each value on its matching field even if the constructor order changes.
    return NationalStatsTeamDataItem.Team(
        id = id,
        name = name,
        hit = hit,
        foreDeadBall = foreDeadBall,
        stolenBase = stolenBase,
        bunt = bunt,
        errorOnBase = errorOnBase,
        strikeout = strikeout,
    )
}

fun NationalStatsTeamData.mapNationalStatsTeamDataItem(): NationalStatsTeamDataItem {
    return NationalStatsTeamDataItem(team1 = team1.mapTeam(), team2 = team2.mapTeam())
}
