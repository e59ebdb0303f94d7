/*
 * Renders the archive video detail from screen data, passing its detail item, bookmark observable
 * and video tag to VideoDetail with the screen config.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.runtime.Composable

import jp.co.vk.ui.video.archive.ArchiveVideo

import kotlin.Unit

internal class ArchiveVideoScreenVideoDetailContent(
    private val config: LocalTournamentArchiveVideoScreenConfig,
    private val data: ArchiveVideo.Data,
    private val event: (ArchiveVideo.Event) -> Unit
) {
    @Composable
    fun Content() {
        // Events raised by VideoDetail reach the caller only through the event callback given to
        // this class.
        VideoDetail(
            config = config,
            item = data.archiveVideoDetail,
            observableBookmark = data.observableBookmark,
            tag = data.videoTag,
            onEvent = event
        )
    }
}
