/*
 * Converts the model's batter info into the display item, copying fields unchanged except for an
 * added box index and a reversed box order.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.stats.NationalStatsBatterInfo

/**
 * Indices are given before reversal, so each box keeps its source position; source boxes A, B come
 * out as B with "2", then A with "1".
 */
fun NationalStatsBatterInfo.mapNationalStatsBatterInfoItem(): NationalStatsBatterInfoItem {
    return NationalStatsBatterInfoItem(
        team = NationalStatsBatterInfoItem.Team(
            name = this.team.name,
            localName = this.team.localName
        ),
        // Boxes are numbered in source order, then listed in reverse
        battingBoxes = this.battingBoxes
            .mapIndexed { index: Int, box: NationalStatsBatterInfo.BattingBox ->  mapBattingBox(index, box) }
            .reversed(),
    )
}

/**
 * mapIndexed counts from zero, hence the plus one; an empty results list stays empty, leaving
 * inning and boxNumber blank.
 */
private fun mapBattingBox(index: Int, box: NationalStatsBatterInfo.BattingBox): NationalStatsBatterInfoItem.BattingBox {
    return NationalStatsBatterInfoItem.BattingBox(
        boxIndex = (index + 1).toString(),
        batter = NationalStatsBatterInfoItem.Batter(
            name = box.batter.name,
            side = box.batter.side
        ),
        results = box.results.map { mapBattingResult(it) }
    )
}

/**
 * Plain field-for-field copy with no conversion or validation.
 */
private fun mapBattingResult(result: NationalStatsBatterInfo.BattingResult): NationalStatsBatterInfoItem.BattingResult {
    return NationalStatsBatterInfoItem.BattingResult(
        ballType = result.ballType,
        ballPosX = result.ballPosX,
        ballPosY = result.ballPosY,
        ballSpeed = result.ballSpeed,
        ballResult = result.ballResult,
        inning = result.inning,
        boxNumber = result.boxNumber
    )
}
