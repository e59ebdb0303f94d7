/*
 * Holds one integer total as a kotlinx.serialization data class, so a decoded payload's count can
 * be read directly.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.Serializable

@Serializable
data class GetTotalCommentCountResponse(val total: Int)
