/*
 * Preview rendering of the video detail screen, built from a given item and bookmark source with a
 * fixed series title.
 */
package jp.co.vk.ui.video.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem

class PreviewVideoDetailContent(
    private val item: VodVideoDetailItem,
    private val observableBookmark: PreviewVideoDetailObservableBookmark,
) {
    @Composable
    operator fun invoke() {
        // The event handler is wrapped in remember, so the same no-op lambda is kept across
        // recompositions.
        VideoDetail(
            seriesTitle = "熱闘甲子園",
            item = item,
            observableBookmark = observableBookmark,
            // Preview only: events are ignored
            event = remember { {} }
        )
    }
}
