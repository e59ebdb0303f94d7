/*
 * Pairs a category name with its videos and a video-pass flag.
 */
package jp.co.garriren.fenberex.feature.premium.data

data class LineUpVideoItem(
    val categoryName: String? = null,
    val videos: List<LineUpVideo>? = null,
    val isVideoPasses: Boolean = false
)
