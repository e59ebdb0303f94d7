/*
 * Serializable record of four strings (title, message, positive, negative), nested inside
 * ShowBull.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class ShowBullMessage(
    val title: String,
    val message: String,
    val positive: String,
    val negative: String
)
