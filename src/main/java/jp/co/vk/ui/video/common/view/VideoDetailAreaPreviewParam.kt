/*
 * Holds three visibility flags that vary the preview renderings of the video detail area.
 */
package jp.co.vk.ui.video.common.view

internal data class VideoDetailAreaPreviewParam(
    val isScoreboardVisible: Boolean,
    val isProvidersVisible: Boolean,
    val isDescriptionVisible: Boolean,
)
