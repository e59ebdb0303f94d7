package jp.callevex.abc.mediaplayer.settings

/**
 * 画質設定の共通データクラス
 */
data class VideoQualityRendition(
    val label: String,
    val maxBitrate: Int,
    val minBitrate: Int
)
