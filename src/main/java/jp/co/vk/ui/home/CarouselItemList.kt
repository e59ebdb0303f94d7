/*
 * Holds carousel responses in a data class that is itself a List, delegating to items.
 */
package jp.co.vk.ui.home

import jp.co.vk.service.remote.api.message.CarouselResponse

data class CarouselItemList(
    val items: List<CarouselResponse> = emptyList(),
) : List<CarouselResponse> by items
