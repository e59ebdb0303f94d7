/*
 * Models a decoded JSON response that nests movie groups inside named categories, with each group
 * carrying a pickup list of VkCommonVideoResponse items.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * category is derived from categories at construction; getOrNull makes it null for an empty list.
 */
@Serializable
data class VodMovieCategoriesResponse(
        val categories: List<Category>
) {
    // Defaults to the first category; only written out when it differs from that default
    val category = categories.getOrNull(index = 0)

    /**
     * The movie_index key holds a list of groups, not a number.
     */
    @Serializable
    data class Category(
            val name: String,
            @SerialName("movie_index")
            val movieGroup: List<MovieGroup>
    )

    /**
     * Every field lacks a default, so each JSON key must be present.
     */
    @Serializable
    data class MovieGroup(
            val id: String,
            @SerialName("txt")
            val name: String,
            @SerialName("imgSrc")
            val imageEndPoint: String,
            @SerialName("pickup")
            val pickupList: List<VkCommonVideoResponse>
    )
}
