/*
 * One comment as returned by the list and post calls, with snake_case JSON keys mapped through
 * SerialName and posted_at kept as a raw string.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnyteamComment (
    val id: Int,
    @SerialName("commenter_id") val commenterId: Int,
    val commenter: String,
    val body: String,
    @SerialName("posted_at") val postTime: String,
    @SerialName("like_count") val likeCount: Int,
)
