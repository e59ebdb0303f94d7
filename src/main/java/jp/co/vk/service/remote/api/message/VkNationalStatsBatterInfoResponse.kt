/*
 * Models a decoded JSON response that holds one team and, for each batter, the list of pitches
 * thrown to that batter. The companion constants describe a coordinate frame for pitch positions.
 * Every pitch field is kept as a string, so numeric use needs parsing first.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VkNationalStatsBatterInfoResponse(
    val team: Team,
    @SerialName(value = "batter_info")
    val batterInfoList: List<BatterInfo>,
) {
    companion object {
        /**
         * These flags fix axis direction: X is not counted from the left, and Y is counted from
         * the top.
         */
        const val isCourseXStartFromLeft: Boolean = false
        const val isCourseYStartFromTop: Boolean = true

        /**
         * The X bounds span 0..200 and the Y bounds span 0..250.
         */
        const val minX: Int = 0
        const val maxX: Int = 200
        const val minY: Int = 0
        const val maxY: Int = 250

        /**
         * Computed at compile time: (200 - 0) / 2 = 100 and (250 - 0) / 2 = 125. Integer division
         * would floor an odd span.
         */
        const val centerX: Int = (maxX - minX) / 2
        const val centerY: Int = (maxY - minY) / 2
    }

    @Serializable
    data class Team(
        val name: String,
        @SerialName(value = "pref_name")
        val localName: String,
    )

    @Serializable
    data class Batter(
        val name: String,
        val arm: String,
    )

    /**
     * Pairs one batter with that batter's pitch results, kept in the order of the JSON array.
     */
    @Serializable
    data class BatterInfo(
        val result: List<BattingResult>,
        val batter: Batter,
    )

    /**
     * Position, speed, inning and box number all arrive as strings, so callers must convert them
     * before comparing them with the companion bounds.
     */
    @Serializable
    data class BattingResult(
        /**
         * - スライダー
         * - カーブ
         * - ストレート
         * - スプリット
         * - カットボール
         * - シンカー(ツーシーム/ムービング)
         * - フォーク
         * - チェンジアップ
         * - ブレイキングボール
         * - チェンジ/ [交代]
         * - スピードボール
         * - フレックスボール
         * - スルー
         * - ナックルボール
         */
        @SerialName(value = "ball_kind")
        val ballType: String,
        @SerialName(value = "ball_x")
        val ballPosX: String,
        @SerialName(value = "ball_y")
        val ballPosY: String,
        @SerialName(value = "ball_speed")
        val ballSpeed: String,
        /**
         * - ストライク
         * - ボール
         * - ファウル
         * - アウト
         * - ヒット
         * - 2塁打
         * - 3塁打
         * - ホームラン
         * - ファールフライ
         */
        @SerialName(value = "ball_result")
        val ballResult: String,
        val inning: String,
        /**
         * 末尾の数字: 投手の投球順
         * [10〜19]: 1打席目、[20〜29]: 2打席目
         * 最小は 10, 11 で2打席目に2球以上投じたら 12〜
         * 2打席目に5球以上投じたら、例えば 23 @ 2打席目の3球目
         */
        @SerialName(value = "box_no")
        val boxNumber: String,
    )
}
