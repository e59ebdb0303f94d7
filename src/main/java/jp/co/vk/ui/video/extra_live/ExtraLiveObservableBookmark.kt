/*
 * Contract that streams bookmark items for one extra live, looked up by its string id.
 */
package jp.co.vk.ui.video.extra_live

import jp.co.vk.ui.video.extra_live.item.ExtraLiveBookmarkItem

import kotlinx.coroutines.flow.Flow

interface ExtraLiveObservableBookmark {
    fun observe(liveId: String): Flow<ExtraLiveBookmarkItem>
}
