/*
 * Carries the single success flag decoded from a serialized response.
 */
package jp.co.garriren.fenberex.data.remote.api.response.fcm

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFCMTokenResponse(
    val success: Boolean,
)
