/*
 * Maps a pitcher-info response into NationalStatsPitcherInfo, wrapping the team id and mapping
 * each pitcher's arm through mapVkDominantArm. Pitch count, hits, strikeouts and the foreDeadBall
 * count are rendered as strings, while inning is passed through unchanged.
 */
package jp.co.vk.service.remote.mapper.national

import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.national.stats.NationalStatsPitcherInfo
import jp.co.vk.service.remote.api.message.VkNationalStatsPitcherInfoResponse
import jp.co.vk.service.remote.mapper.mapVkDominantArm

fun VkNationalStatsPitcherInfoResponse.mapNationalStatsPitcherInfo() = NationalStatsPitcherInfo(
    teamId = VkNationalTeamId(teamId),
    teamName = teamName,
    pitchers = pitchers.map { it.mapPitcher() }
)

private fun VkNationalStatsPitcherInfoResponse.Pitcher.mapPitcher() = NationalStatsPitcherInfo.Pitcher(
    arm = mapVkDominantArm(arm),
    name = name,
    inning = inning,
    pitchingCount = pitchingCount.toString(),
    hit = hit.toString(),
    strikeout = strikeout.toString(),
    foreDeadBall = foreDeadBall.toString()
)
