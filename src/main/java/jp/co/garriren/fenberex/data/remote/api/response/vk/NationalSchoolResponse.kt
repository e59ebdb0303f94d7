/*
 * Decodes one school entry, mapping snake_case JSON keys to camelCase properties; no field has a
 * default, so a missing key fails decoding.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NationalSchoolResponse(
        val name: String,
        @SerialName(value = "local_id")
        val localId: String,
        @SerialName(value = "school_id")
        val schoolId: String,
        @SerialName(value = "team_id")
        val teamId: String,
)
