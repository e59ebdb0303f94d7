/*
 * Holds the decoded shape of a response body for kotlinx.serialization: a status plus a payload of
 * three lists of nested records, with SerialName mapping snake_case keys to camelCase properties.
 */
package jp.co.garriren.fenberex.data.remote.api.response.comic

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so decoding fails on any missing or null field.
 */
@Serializable
data class GetComicOrganizationResponse(
    val status: ApiStatus,
    val response: Response,
) {
    /**
     * An empty list decodes fine; a missing list key does not.
     */
    @Serializable
    data class Response(
        val pickups: List<Pickup>,
        val recommends: List<Recommend>,
        val comics: List<Comic>,
    )

    @Serializable
    data class Pickup(
        val id: Int,
        val title: String,
        val thumbnail: String,
        @SerialName("thumbnail_link") val thumbnailLink: String,
    )

    /**
     * Keeps both link variants; nothing here picks between them.
     */
    @Serializable
    data class Recommend(
        val id: Int,
        val title: String,
        val image: String,
        @SerialName("catch_copy") val catchCopy: String,
        @SerialName("external_service_link_app") val externalServiceLinkApp: String,
        @SerialName("external_service_link_web") val externalServiceLinkWeb: String,
    )

    @Serializable
    data class Comic(
        val id: Int,
        val thumbnail: String,
        val title: String,
        val description: String,
        @SerialName("update_info_text") val updateInfoText: String,
    )
}
