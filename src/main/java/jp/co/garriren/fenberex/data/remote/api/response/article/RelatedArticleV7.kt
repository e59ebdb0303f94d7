/*
 * Holds one related-article entry decoded from JSON by kotlinx.serialization, with snake_case keys
 * mapped to properties through SerialName.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * idTag, mTime and imgThumbnailUrl are non-nullable, so decoding fails when their values are null
 * or absent.
 */
@Serializable
data class RelatedArticleV7(
    val t10: String?,
    val title: String?,
    @SerialName("idtag")
    val idTag: String,
    @SerialName("category_id")
    val categoryId: Long?,
    @SerialName("category_label")
    val categoryLabel: String?,
    @SerialName("m_time")
    val mTime: String,
    @SerialName("img_thumbnail_url")
    val imgThumbnailUrl: String
)
