/*
 * Decodes a JSON photo whose image URL sits under the "main" key; missing keys default to empty
 * strings.
 */
package jp.co.garriren.fenberex.data.remote.api.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCommonPhoto(
    val title: String = "",
    @SerialName("main") val imageUrl: String = ""
)
