/*
 * Serializable record holding a show flag, android and ios strings, and a nested ShowBullMessage.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class ShowBull(
    val show: Boolean,
    val android: String,
    val ios: String,
    val message: ShowBullMessage
)
