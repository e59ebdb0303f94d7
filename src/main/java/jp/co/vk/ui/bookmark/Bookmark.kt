/*
 * Defines the bookmark screen's contract: the UI reports user actions as Event values through
 * event, and State carries the loading and error flags plus optional Data holding the bookmark
 * list.
 */
package jp.co.vk.ui.bookmark

interface Bookmark {
    fun event(e: Event)

    sealed interface Event {
        data object Reload : Event
        data class DeleteBookmark(val item: BookmarkItem): Event
        data class ShowPage(val item: BookmarkItem) : Event
        data object ShowLiveSchedule : Event
        // SetScreenShow and SetPageShow are plain classes, so two instances with the same flag are
        // not equal.
        class SetScreenShow(val isVisible: Boolean): Event
        class SetPageShow(val isVisible: Boolean): Event

        data class ShowHighlight(val item: BookmarkItem.Game) : Event

    }

    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    data class Data(
        val isRefreshingList: Boolean = false,
        val bookmarkList: List<BookmarkItem>,
    )
}
