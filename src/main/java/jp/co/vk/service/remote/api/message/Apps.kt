/*
 * Decodes per-platform app strings, forcing versions and a nested AppsMessage from JSON.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class Apps(
    @SerialName("Android")
    val android: String,
    @SerialName("iOS")
    val ios: String,
    @SerialName("Android-forcing-version")
    val androidForcingVersion: String,
    @SerialName("iOS-forcing-version")
    val iosForcingVersion: String,
    @SerialName("message")
    val message: AppsMessage
)
