/*
 * Decodes a JSON user where a missing id becomes 0 and a missing name becomes an empty string.
 */
package jp.co.garriren.fenberex.data.remote.api.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCommonUser(
    val id: Int = 0,
    val name: String = "",
    val logo: Logo? = null,
) {
    /**
     * The nested logo reads its URLs from the "img" and "link" keys, and an absent logo object
     * stays null.
     */
    @Serializable
    data class Logo(
        @SerialName("img")
        val imageUrl: String = "",
        @SerialName("link")
        val linkUrl: String = "",
    )
}
