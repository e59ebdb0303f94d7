/*
 * Serializable thumbnail record whose fields all have defaults, so missing JSON keys still decode.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class ThumbnailItem(
    val url: String = "",
    val type: String = "",
    val target: String = "",
)
