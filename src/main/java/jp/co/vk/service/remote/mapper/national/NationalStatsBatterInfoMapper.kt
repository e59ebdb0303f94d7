/*
 * Converts a batter-info response into the NationalStatsBatterInfo model, copying the team's two
 * names and turning each batter entry into a batting box of name, mapped arm and results. For each
 * result, the string coordinates are parsed to Int, with anything unparsable becoming 0. X is then
 * mirrored around centerX, while Y is used as is. Both are then scaled into 0.0..1.0 using the min
 * and max constants on VkNationalStatsBatterInfoResponse.
 */
package jp.co.vk.service.remote.mapper.national

import jp.co.vk.model.national.stats.NationalStatsBatterInfo
import jp.co.vk.service.remote.api.message.VkNationalStatsBatterInfoResponse
import jp.co.vk.service.remote.mapper.mapVkDominantArm

fun VkNationalStatsBatterInfoResponse.mapNationalStatsBatterInfo() =
    NationalStatsBatterInfo(
        team = NationalStatsBatterInfo.Team(this.team.name, this.team.localName),
        battingBoxes = batterInfoList.mapBattingBoxes()
    )

private fun List<VkNationalStatsBatterInfoResponse.BatterInfo>.mapBattingBoxes() =
    this.map { it.mapBattingBox() }

private fun VkNationalStatsBatterInfoResponse.BatterInfo.mapBattingBox() =
    NationalStatsBatterInfo.BattingBox(
        batter = NationalStatsBatterInfo.Batter(this.batter.name, mapVkDominantArm(this.batter.arm)),
        results = this.result.map { it.mapResult() }
    )

/**
 * With the default flags, only X is mirrored: centerX 100 and a raw "30" give 170 before scaling.
 * An unparsable X becomes 0 and so mirrors to twice centerX, which is clamped if it lies above
 * maxX.
 */
private fun VkNationalStatsBatterInfoResponse.BattingResult.mapResult() =
    NationalStatsBatterInfo.BattingResult(
        ballType = this.ballType,
        ballPosX = mapBallPosX(this.ballPosX.toIntOrZero()),
        ballPosY = mapBallPosY(this.ballPosY.toIntOrZero()),
        ballSpeed = this.ballSpeed,
        ballResult = this.ballResult,
        inning = this.inning,
        boxNumber = this.boxNumber
    )

/** X座標を 0.0 ～ 1.0 に変換  */
private fun mapBallPosX(
    ballPosX: Int,
    isCourseXStartFromLeft: Boolean = false
): Double {
    // 左右逆転対応
    val posX = if (isCourseXStartFromLeft) ballPosX else getMirrorPoint(ballPosX, VkNationalStatsBatterInfoResponse.centerX)
    // 0.0 ～ 1.0 に変換
    return mapCourse(posX, VkNationalStatsBatterInfoResponse.minX, VkNationalStatsBatterInfoResponse.maxX, 0.0, 1.0)
}

/** Y座標を 0.0 ～ 1.0 に変換  */
private fun mapBallPosY(ballPos: Int, isCourseYStartFromTop: Boolean = true): Double {
    // 上下逆転対応
    val posY = if (isCourseYStartFromTop) ballPos else getMirrorPoint(ballPos, VkNationalStatsBatterInfoResponse.centerY)
    // 0.0 ～ 1.0 に変換
    return mapCourse(posY, VkNationalStatsBatterInfoResponse.minY, VkNationalStatsBatterInfoResponse.maxY, 0.0, 1.0)
}

/**
 * Maps course linearly from minCourse..maxCourse onto from..to and clamps values outside that
 * range to the ends. For example, min 0, max 200 and course 50 give 0.25 on 0.0..1.0, while 250
 * gives 1.0.
 */
private fun mapCourse(
    course: Int,
    minCourse: Int,
    maxCourse: Int,
    from: Double,
    to: Double
): Double {
    require(to > from)
    // Throws IllegalArgumentException on an empty or reversed range. The callers always pass 0.0
    // and 1.0, so only bad min/max constants can trigger these checks.
    require(maxCourse > minCourse)

    return when {
        course < minCourse -> from
        course > maxCourse -> to
        else -> (to - from) * (1.0 * (course - minCourse) / (maxCourse - minCourse)) + from
    }
}
// 中心値線対象点を求める
private fun getMirrorPoint(value: Int, mirrorPoint: Int) =
    mirrorPoint + (mirrorPoint - value)

/**
 * Empty or non-numeric coordinates become 0, which is indistinguishable from a real 0.
 */
private fun String.toIntOrZero() = toIntOrNull() ?: 0
