/*
 * Wraps a decoded response whose required data field lists RelatedArticleV7 entries.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article

import kotlinx.serialization.Serializable

@Serializable
data class GetRelatedArticleResponseV7(
    val data: List<RelatedArticleV7>
)
