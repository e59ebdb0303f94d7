/*
 * Supplies a flow of the bookmark item for one game id, which may emit null.
 */
package jp.co.vk.ui.archive_video

import jp.co.vk.ui.archive_video.item.ArchiveVideoListBookmarkItem
import kotlinx.coroutines.flow.Flow

interface ArchiveVideoListObservableBookmark {

    fun observe(gameId: String) : Flow<ArchiveVideoListBookmarkItem?>

}
