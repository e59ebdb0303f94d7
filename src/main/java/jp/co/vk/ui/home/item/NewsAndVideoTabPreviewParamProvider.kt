/*
 * Gives Compose previews both tabs, once with each tab selected.
 */
package jp.co.vk.ui.home.item

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class NewsAndVideoTabPreviewParamProvider : PreviewParameterProvider<NewsAndVideoTabSelection> {
    override val values: Sequence<NewsAndVideoTabSelection>
        get() = sequenceOf(
            NewsAndVideoTabSelection(
                tabs = listOf(NewsAndVideoTab.Video, NewsAndVideoTab.News),
                selected = NewsAndVideoTab.Video
            ),
            NewsAndVideoTabSelection(
                tabs = listOf(NewsAndVideoTab.Video, NewsAndVideoTab.News),
                selected = NewsAndVideoTab.News
            )
        )
}
