package jp.co.garriren.fenberex.model.vk.realtime

/**
 * マルチ視聴可能なURLのModelクラス
 */
data class MultiViewUrl(
    val movieId: String,
    val liveUrl: String
)
