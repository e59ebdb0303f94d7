/*
 * Describes a banner image; any missing JSON key decodes to an empty string.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class BannerImage(
    val url: String = "",
    val width: String = "",
    val height: String = ""
)
