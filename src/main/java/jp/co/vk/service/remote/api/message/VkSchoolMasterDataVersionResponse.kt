/*
 * Carries one integer version decoded by kotlinx.serialization from a response.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

@Serializable
data class VkSchoolMasterDataVersionResponse(
    val version: Int
)
