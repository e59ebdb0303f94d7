/*
 * Holds a comic notification state decoded by kotlinx.serialization from the snake_case JSON keys
 * has_notification and notification_label.
 */
package jp.co.garriren.fenberex.data.remote.api.response.top

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopComicState(
    @SerialName("has_notification") val hasNotification: Boolean,
    @SerialName("notification_label") val notificationLabel: String,
)
