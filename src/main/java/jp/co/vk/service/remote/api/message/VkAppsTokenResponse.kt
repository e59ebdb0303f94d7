/*
 * Token reply whose JSON key next_access_date maps to tokenExpirationDate; neither field has a
 * default, so both must be present.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VkAppsTokenResponse(
    val token: String,
    @SerialName("next_access_date") val tokenExpirationDate: String
) {
    companion object {
        const val TOKEN_EXPIRATION_DATE_FORMAT = "yyyy-MM-dd"
    }
}
