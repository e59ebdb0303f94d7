/*
 * Fakes bookmark flows for previews. Each collected live flow emits one item numbered by a shared
 * counter, and game flows finish without emitting.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PreviewLiveScheduleBookmark() : LiveScheduleObservableBookmark {
    /**
     * The counter rises when a flow is collected, not when observeLive is called. The first
     * collection therefore yields "1" and the next "2".
     */
    var a = 0

    override fun observeLive(liveId: String): Flow<LiveScheduleBookmarkItem> = flow {
        emit(LiveScheduleBookmarkItem((++a).toString()))
    }

    // Game bookmarks emit nothing in the preview
    override fun observeGame(gameScheduleKey: String): Flow<LiveScheduleBookmarkItem> = flow {
    }
}
