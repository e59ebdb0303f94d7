/*
 * Serializable class with no properties, so its serialized form carries no fields at all.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.Serializable

@Serializable
class LikeCommentResponseHidden
