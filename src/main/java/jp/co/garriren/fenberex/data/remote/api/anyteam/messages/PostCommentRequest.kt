/*
 * Request body for posting a comment, holding the commenter's name and numeric id, the comment
 * text and an Opponent value.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only commenterId is renamed when serialized, to commenter_id.
 */
@Serializable
data class PostCommentRequest(
    val commenter: String,
    @SerialName("commenter_id") val commenterId: Int,
    val body: String,
    val opponent: Opponent
)
