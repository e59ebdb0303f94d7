/*
 * Defines the contract of a VOD category screen: an immutable State that holds optional loaded
 * Data, and one event method that takes sealed Event values for refresh, category selection,
 * visibility changes and opening videos or groups.
 */
package jp.co.vk.ui.vod.category

import jp.co.vk.ui.vod.category.item.VodCategoryItem
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.common.item.VodVideoItem

interface VodVideoCategory{
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false
    )

    data class Data(
        val categories: List<VodCategoryItem>,
        val category: VodCategoryItem,
        val topBannerImageUrl: String? = null,
        val bottomBannerImageUrl: String? = null,
        val scheduleImageUrl: String? = null
    )

    fun event(e: Event)

    sealed interface Event{
        object RefreshData : Event
        class SelectCategory(val item: VodCategoryItem) : Event
        class SelectCategoryByIndex(val index: Int) : Event
        class SetScreenShow(val isVisible: Boolean) : Event
        class SetPageShow(val isVisible: Boolean) : Event
        /**
         * As data classes, these two events are equal when their items are equal, while the other
         * class events compare by identity.
         */
        data class ShowVideo(val item: VodVideoItem) : Event
        data class ShowGroupDetail(val item: VodVideoGroupItem) : Event
    }
}
