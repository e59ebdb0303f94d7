package jp.co.vk.ui.home

import jp.co.vk.service.remote.api.message.PickupResponseItem

/**
 * Wraps pickup response items in a data class that can also be used directly as a List.
 */
data class PickupItemList(
  val items: List<PickupResponseItem> = listOf(),
) : List<PickupResponseItem> by items
