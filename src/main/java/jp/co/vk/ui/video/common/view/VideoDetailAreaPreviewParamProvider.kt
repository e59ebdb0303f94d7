/*
 * Feeds VideoDetailAreaPreviewParam values to the Compose preview tooling, so a preview that uses
 * this provider is rendered once for each value.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class VideoDetailAreaPreviewParamProvider :
    PreviewParameterProvider<VideoDetailAreaPreviewParam> {
    /**
     * The getter builds a new sequence on every read. Its four sets turn on, in order, every
     * section, then providers only, then scoreboard only, then description only.
     */
    override val values: Sequence<VideoDetailAreaPreviewParam>
        get() = sequenceOf(
            VideoDetailAreaPreviewParam(
                isScoreboardVisible = true,
                isProvidersVisible = true,
                isDescriptionVisible = true,
            ),
            VideoDetailAreaPreviewParam(
                isScoreboardVisible = false,
                isProvidersVisible = true,
                isDescriptionVisible = false,
            ),
            VideoDetailAreaPreviewParam(
                isScoreboardVisible = true,
                isProvidersVisible = false,
                isDescriptionVisible = false,
            ),
            VideoDetailAreaPreviewParam(
                isScoreboardVisible = false,
                isProvidersVisible = false,
                isDescriptionVisible = true,
            ),
        )
}
