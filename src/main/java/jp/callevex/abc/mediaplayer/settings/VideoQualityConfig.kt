/*
 * Maps a rendition value to the quality choices offered, each with bitrate bounds. Auto is first
 * in both lists, so quality index 0 means Auto.
 */
package jp.callevex.abc.mediaplayer.settings

/**
 * 画質設定の共通設定
 */
object VideoQualityConfig {

    /**
     * RENDITION値から該当する画質リストを取得
     */
    fun getRenditions(rendition: Int): List<VideoQualityRendition> {
        // Only 3 and 4 give choices. Any other value yields an empty list, so the sheet shows the
        // auto text and opens no quality detail screen.
        return when (rendition) {
            3 -> getRenditionsWithoutFull()
            4 -> getRenditionsWithFull()
            else -> emptyList() // それ以外の場合は空リスト
        }
    }

    /**
     * RENDITION=3用の画質リスト（High/Mid/Low/Auto）
     */
    private fun getRenditionsWithoutFull(): List<VideoQualityRendition> {
        // Adjacent bounds differ by one, e.g. Mid's max of 2500000 and High's min of 2500001, so
        // the ranges do not overlap.
        return listOf(
            VideoQualityRendition("Auto", -1, -1),
            VideoQualityRendition("High", -1, 2500001),
            VideoQualityRendition("Mid", 2500000, 1500001),
            VideoQualityRendition("Low", 1500000, -1)
        )
    }

    /**
     * RENDITION=4用の画質リスト（Full/High/Mid/Low/Auto）
     */
    private fun getRenditionsWithFull(): List<VideoQualityRendition> {
        return listOf(
            VideoQualityRendition("Auto", -1, -1),
            VideoQualityRendition("Full", -1, 5000001),
            VideoQualityRendition("High", 5000000, 2500001),
            VideoQualityRendition("Mid", 2500000, 1500001),
            VideoQualityRendition("Low", 1500000, -1)
        )
    }
}
