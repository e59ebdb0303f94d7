/*
 * Builds one item Team from a model, mapping its pitchers in their original order.
 */
@file:JvmName("NationalStatsPitcherInfoItemKt")

package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.stats.NationalStatsPitcherInfo

private fun NationalStatsPitcherInfo.Pitcher.map(): NationalStatsPitcherInfoItem.Pitcher {
    // Positional arguments must match Pitcher's constructor order; two swapped String fields would
    // still compile.
    return NationalStatsPitcherInfoItem.Pitcher(arm, name, inning, pitchingCount, hit, strikeout, foreDeadBall)
}

fun NationalStatsPitcherInfo.mapNationalStatsPitcherInfoItemTeam(): NationalStatsPitcherInfoItem.Team {
    return NationalStatsPitcherInfoItem.Team(teamId, teamName, pitchers.map { it.map() })
}
