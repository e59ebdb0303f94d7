/*
 * Wraps pickup items under the JSON key contents; an absent key decodes to an empty list.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class PickupResponse(
    val contents: List<PickupResponseItem> = emptyList(),
)
