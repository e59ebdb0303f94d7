/*
 * Models one video entry decoded from JSON; duration is kept as a String rather than a number.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the five keys is absent.
 */
@Serializable
data class OverLookingVideoResponse (

    @SerialName("archive_id")
    val archiveId: String,
    val duration: String,

    @SerialName("thumbnail_url")
    val thumbnailUrl: String,
    val title: String,
    val description: String
)
