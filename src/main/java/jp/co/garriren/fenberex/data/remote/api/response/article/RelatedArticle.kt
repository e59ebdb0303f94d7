/*
 * Describes one related article as decoded by kotlinx.serialization, reusing shared category and
 * media types.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonCategory
import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonMedia
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless all six are present.
 */
@Serializable
data class RelatedArticle(
    val id: Long,
    val date: String,
    val title: String,
    val category: ApiCommonCategory,
    val media: ApiCommonMedia,
    val url: String,
)
