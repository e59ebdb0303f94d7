/*
 * Renders VideoList in the design preview with a fixed group and a stub bookmark source, passing a
 * no-op event handler so taps do nothing.
 */
package jp.co.vk.ui.vod.group

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.group.item.VodVideoBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Preview
@Composable
fun VodVideoGroupScreenPreview() {
    val data = VodVideoGroup.Data(
        group = VodVideoGroupItem(
            id = "ID",
            name = "Name",
            videos = listOf(),
        ),
        observableBookmark = object : VodVideoGroupObservableBookmark {
            // The flow emits once for id "1" and completes without emitting for any other id, so
            // those callers never receive a value, not even null.
            override fun observe(videoId: String): Flow<VodVideoBookmarkItem?> = flow {
                // Only video "1" shows as bookmarked in the preview
                if (videoId == "1") {
                    emit(VodVideoBookmarkItem(bookmarkId = videoId))
                }
            }
        },
    )

    VideoList(data = data, onEvent = {} )
}
