/*
 * Supplies a Flow of bookmark items for a single live id.
 */
package jp.co.vk.ui.video.live

import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import kotlinx.coroutines.flow.Flow

interface LiveVideoObservableBookmark {
    fun observe(liveId: String): Flow<LiveVideoBookmarkItem>
}
