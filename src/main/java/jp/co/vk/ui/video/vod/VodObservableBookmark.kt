/*
 * Exposes a stream of bookmark state for one video, keyed by id.
 */
package jp.co.vk.ui.video.vod

import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import kotlinx.coroutines.flow.Flow

interface VodObservableBookmark {

    fun observe(videoId: String): Flow<VodBookmarkItem?>
}
