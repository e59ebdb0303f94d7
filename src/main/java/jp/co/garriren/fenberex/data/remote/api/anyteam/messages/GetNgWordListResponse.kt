/*
 * Decodes a JSON body, mapping its words string array onto list.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetNgWordListResponse(
    @SerialName("words")
    val list: List<String>
)
