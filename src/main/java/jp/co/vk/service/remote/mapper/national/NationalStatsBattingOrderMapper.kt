/*
 * Builds a batting order from a member-info response by pairing the home entry (hv 1) with the
 * visitor entry (hv 2). It returns null unless both are present. Each player's position code is
 * turned into a one-character label, and any code not in the table becomes ".".
 */
package jp.co.vk.service.remote.mapper.national

import jp.co.vk.model.national.VkNationalTeamId
import jp.co.vk.model.national.stats.NationalStatsBattingOrder
import jp.co.vk.service.remote.api.message.VkNationalStatsMemberInfoResponse

fun VkNationalStatsMemberInfoResponse.mapNationalStatsBattingOrder(): NationalStatsBattingOrder? {
    // HV(1,2)でチームのバッティングオーダーを識別する
    val homeTeam = memberInfoList.firstOrNull { it.hv == 1 }
    // Only the first entry for each hv value is used, so any duplicates are ignored.
    val visitorTeam = memberInfoList.firstOrNull { it.hv == 2 }
    if (homeTeam == null || visitorTeam == null) return null
    // team1 is always the home side and team2 the visitor.
    return NationalStatsBattingOrder(
        team1 = homeTeam.mapTeam(),
        team2 = visitorTeam.mapTeam()
    )
}

private fun VkNationalStatsMemberInfoResponse.MemberInfo.mapTeam() =
    NationalStatsBattingOrder.Team(
        id = VkNationalTeamId(teamId),
        name = name,
        players = order.map { it.mapPlayer() }
    )

private fun VkNationalStatsMemberInfoResponse.Player.mapPlayer() =
    NationalStatsBattingOrder.Player(
        batNo = batNo,
        position = position.mapToPositionName(),
        name = name,
        isAtBat = isAtBat()
    )

/**
 * 番号を所定の文字列に変換
 * @return [守備位置]
 */
private fun String.mapToPositionName() = when (this) {
    "1" -> "投"
    "2" -> "捕"
    "3" -> "一"
    "4" -> "二"
    "5" -> "三"
    "6" -> "遊"
    "7" -> "左"
    "8" -> "中"
    "9" -> "右"
    "10" -> "指"
    "11" -> "打"
    "12" -> "走"
    "13" -> "打"
    "14" -> "走"
    else -> "."
}
