/*
 * Serializable body carrying the FCM token under fcm_token, plus platform and uid.
 */
package jp.co.garriren.fenberex.data.remote.api.request.fcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateFCMTokenRequest(
    @SerialName("fcm_token")
    val fcmToken: String,
    val platform: String,
    val uid: String,
)
