/*
 * Holds the remote API's decoded JSON status reply as one kotlinx.serialization data class.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Annotated properties map differing JSON keys, such as main to pickup; none has a default, so
 * every key must be present to decode.
 */
@Serializable
data class StatusResponse(
    val backets: List<String>,
    val bucket: Bucket,
    val playback: Boolean,
    val status: Int,
    @SerialName("main") val pickup: String,
    @SerialName("imgURL") val imgUrl: String,
    @SerialName("linkURL") val linkUrl: String,
    @SerialName("Analytics") val analytics: Boolean,
    @SerialName("AnalyticsDetails") val analyticsDetails: Boolean,
    @SerialName("p_view") val pView: Boolean,
    val showInning: Boolean,
    val refresh: Int,
    val adTagUrl: AdTagUrl,
    val playCountUrl: PlayCountUrl,
    @SerialName("APPS") val apps: Apps,
    val showBull: ShowBull,
)
