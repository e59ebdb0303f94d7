/*
 * Contract for an archive video list screen: the UI sends user actions as Event values to event(),
 * and observes a State whose Data holds the sort type, the loaded list and a bookmark source.
 */
package jp.co.vk.ui.archive_video

import jp.co.vk.ui.archive_video.item.ArchiveVideoItem
import jp.co.vk.ui.archive_video.item.ArchiveVideoItemList
import jp.co.vk.ui.archive_video.item.ArchiveVideoListBookmarkItem
import jp.co.vk.ui.archive_video.item.SortType

interface ArchiveVideoList {

    sealed interface Event {
        object Reload : Event
        data class ChangeSortType(val type: SortType) : Event
        /**
         * ShowPage and ToggleBookmark are plain classes, so two instances with equal fields still
         * compare unequal.
         */
        class ShowPage(val item: ArchiveVideoItem) : Event
        data class SetScreenVisibility(val isVisible: Boolean) : Event
        class ToggleBookmark(
            val item: ArchiveVideoItem,
            val bookmark: ArchiveVideoListBookmarkItem?
        ) : Event

    }

    data class Data(
        val sortType: SortType = SortType.New,
        val archiveList: ArchiveVideoItemList?,
        val observableBookmark: ArchiveVideoListObservableBookmark,
    )

    /**
     * Data is null until set, and isLoading and isError are separate flags that may both be true
     * or both false.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false
    )

    fun event(e: Event)

}
