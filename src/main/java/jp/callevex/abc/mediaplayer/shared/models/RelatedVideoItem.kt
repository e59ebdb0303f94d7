package jp.callevex.abc.mediaplayer.shared.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a single video item from the related videos API response
 *
 * @property contentId Identifier of the related video content
 * @property title The display title of the related video
 * @property thumbnail Thumbnail of the video
 * @property link Link of the related video
 * @property movieListId Movie list identifier
 */
@Serializable
data class RelatedVideoItem(
    @SerialName("content_id")
    val contentId: String,
    val title: String,
    val thumbnail: String,
    val link: String,
    @SerialName("movie_list_id")
    val movieListId: String
)
