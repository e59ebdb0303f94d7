/*
 * Holds one game's start time, title, state, result text, movie and page references, both stands,
 * and a comment.
 */
package jp.co.garriren.fenberex.model.vk.game

import jp.co.garriren.fenberex.model.vk.common.GameState

data class NationalGame(
    val gameId: Long,
    val startTime: String,
    val title: String,
    val state: GameState,
    val result: String,
    val movieId: String,
    val mobilePageUrl: String,
    val standData: NationalStandData,
    val comment: String
)
