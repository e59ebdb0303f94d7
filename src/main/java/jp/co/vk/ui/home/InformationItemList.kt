/*
 * Wraps information responses in a data class that can also be used directly as a List.
 */
package jp.co.vk.ui.home

import jp.co.vk.service.remote.api.message.InformationResponse

data class InformationItemList(
  val items: List<InformationResponse> = listOf(),
) : List<InformationResponse> by items
