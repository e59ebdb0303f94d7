/*
 * Declares the shape of a stats API response for kotlinx.serialization: a status plus a list of
 * categories, each holding named sections with URLs.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsResponse(
    val status: ApiStatus,
    val response: Response,
) {
    @Serializable
    data class Response(
        val items: List<Category>
    )

    @Serializable
    data class Category(
        val name: String,
        val icon: String,
        val endpoint: String,
        val sections: List<Section>,
    )

    @Serializable
    data class Section(
        val name: String,
        val url: String,
    )
}
