/*
 * Holds ad tag strings decoded from the "Android" and "iOS" JSON keys.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdTagUrl(
    @SerialName("Android")
    val android: String,
    @SerialName("iOS")
    val ios: String
) {
    /**
     * Always returns android; ios is never read here.
     */
    val url: String
        get() = android
}
