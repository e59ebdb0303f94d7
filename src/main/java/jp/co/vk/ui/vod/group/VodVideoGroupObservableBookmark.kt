/*
 * Supplies, for a video id, a flow of its bookmark item, which may be null.
 */
package jp.co.vk.ui.vod.group

import jp.co.vk.ui.vod.group.item.VodVideoBookmarkItem
import kotlinx.coroutines.flow.Flow

interface VodVideoGroupObservableBookmark {

    fun observe(videoId: String): Flow<VodVideoBookmarkItem?>
}
