/*
 * Serializable reply pairing a Result body with a status string, both defaulted.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class LocalGameResponse(
    val result: Result = Result(),
    val status: String = ""
)
