/*
 * Holds one section of a top response, with its JSON "items" array decoded into itemList; the
 * other keys match their property names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.top

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopSection(
        val id: Int,
        val title: String,
        val link: String,
        val type: String,
        @SerialName(value = "items")
        val itemList: List<TopArticle>
)
