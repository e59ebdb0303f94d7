/*
 * Maps one pickup JSON object onto properties, and any absent key decodes as an empty string
 * instead of raising an error.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PickupResponseItem(
    val title: String = "",
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("is_pr")
    val isPr: String = "",
    @SerialName("link_url")
    val linkUrl: String = ""
)
