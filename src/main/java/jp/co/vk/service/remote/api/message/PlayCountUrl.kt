/*
 * Holds per-platform URLs, and both keys lack defaults, so decoding throws if either is absent.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayCountUrl(
    @SerialName("Android")
    val android: String,
    @SerialName("iOS")
    val ios: String
)
