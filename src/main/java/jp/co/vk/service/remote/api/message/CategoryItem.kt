/*
 * Same three defaulted string fields as CarouselTitleItem, but a separate serializable type.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class CategoryItem(
    val label: String = "",
    val type: String = "",
    val target: String = ""
)
