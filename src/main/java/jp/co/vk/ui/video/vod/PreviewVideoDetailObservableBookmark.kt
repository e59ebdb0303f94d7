/*
 * Bookmark source for previews: any video ID gives a flow that completes without emitting.
 */
package jp.co.vk.ui.video.vod

import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PreviewVideoDetailObservableBookmark : VodObservableBookmark {
    override fun observe(videoId: String): Flow<VodBookmarkItem?> {
        return flow {  }
    }
}
