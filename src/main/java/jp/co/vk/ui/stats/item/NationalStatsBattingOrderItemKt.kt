/*
 * Converts the model-layer batting order into the UI item, copying each team's fields and mapping
 * its players one to one.
 */
@file:JvmName("NationalStatsBattingOrderItemKt")

package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.stats.NationalStatsBattingOrder

fun NationalStatsBattingOrder.mapNationalStatsBattingOrderItem() = NationalStatsBattingOrderItem(
    team1 = team1.mapTeam(),
    team2 = team2.mapTeam(),
)

private fun NationalStatsBattingOrder.Team.mapTeam() = NationalStatsBattingOrderItem.Team(
    id = id,
    name = name,
    players = players.map { it.mapPlayer() },
)

private fun NationalStatsBattingOrder.Player.mapPlayer() = NationalStatsBattingOrderItem.Player(
    batNo = batNo,
    position = position,
    name = name,
    isAtBat = isAtBat,
)
