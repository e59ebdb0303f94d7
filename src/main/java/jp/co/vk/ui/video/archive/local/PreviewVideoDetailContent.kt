/*
 * Renders VideoDetail for previews with a fixed setup: a default screen config, the NoCut tag and
 * a callback that discards every event, so only the item and bookmark vary.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.co.vk.ui.video.archive.ArchiveVideo
import jp.co.vk.ui.video.archive.ArchiveVideoObservableBookmark
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag

internal class PreviewVideoDetailContent(
    private val item: ArchiveVideoDetailItem,
    private val observableBookmark: ArchiveVideoObservableBookmark
) {
    @Composable
    fun Content() {
        VideoDetail(
            config = LocalTournamentArchiveVideoScreenConfig(),
            item = item,
            observableBookmark = observableBookmark,
            tag = ArchiveVideoTag.NoCut,
            onEvent = remember { { _: ArchiveVideo.Event -> } }
        )
    }
}
