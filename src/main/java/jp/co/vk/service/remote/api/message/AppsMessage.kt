/*
 * Decodes a title and message text from the capitalized "Title" and "Message" JSON keys.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppsMessage(
    @SerialName("Title")
    val title: String,
    @SerialName("Message")
    val message: String
)
