package jp.co.garriren.fenberex.model.vk.realtime

import jp.co.garriren.fenberex.model.vk.game.LocalGame

/**
 * マルチ視聴の動画
 */

data class MultiViewMovie(
    val gameId: String,
    val movieId: String,
    val title: String,
    val teamNameLhs: String,
    val teamNameRhs: String,
    val liveUrl: String,
    val finalGameStatus: LocalGame.FinalGameStatus,
)
