/*
 * Holds banner items in a data class that is itself a List, delegating to items.
 */
package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.BannerItem

data class BannerItemList(
    val items: List<BannerItem> = emptyList(),
) : List<BannerItem> by items
