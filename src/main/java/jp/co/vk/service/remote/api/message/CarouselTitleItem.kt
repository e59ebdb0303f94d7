/*
 * Serializable holder of three strings; each defaults to empty, so absent keys still decode.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class CarouselTitleItem(
    val label: String = "",
    val type: String = "",
    val target: String = ""
)
