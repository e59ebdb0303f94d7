/*
 * Lets callers observe the bookmark state of a live or a game schedule by its key.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import kotlinx.coroutines.flow.Flow

interface LiveScheduleObservableBookmark {
    fun observeLive(liveId: String): Flow<LiveScheduleBookmarkItem?>

    fun observeGame(gameScheduleKey: String): Flow<LiveScheduleBookmarkItem?>
}
