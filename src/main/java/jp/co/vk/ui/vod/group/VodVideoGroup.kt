/*
 * Describes a video group screen: one event entry point takes every screen action, and State
 * carries loading and error flags plus optional Data.
 */
package jp.co.vk.ui.vod.group

import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.common.item.VodVideoItem
import jp.co.vk.ui.vod.group.item.VodVideoBookmarkItem

interface VodVideoGroup {

    fun event(event: Event)

    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    /**
     * Bookmark state comes per video from observableBookmark's flows, not from group, so it can
     * change without reloading the group.
     */
    data class Data(
        val group: VodVideoGroupItem? = null,
        val observableBookmark: VodVideoGroupObservableBookmark,
    )

    sealed interface Event {

        data class SetGroupId(
            val groupId: String,
        ) : Event

        data class SetScreenShowing(
            val isShowing: Boolean,
        ) : Event

        object Reload : Event

        data class TapVideo(
            val item: VodVideoItem,
        ) : Event

        data class ToggleBookmarkRegistration(
            val item: VodVideoItem,
            val bookmark: VodVideoBookmarkItem?,
        ) : Event
    }
}
