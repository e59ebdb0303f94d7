/*
 * Holds a short summary of an article, keeping its id as a raw Long and its date as an unparsed
 * String.
 */
package jp.co.garriren.fenberex.model.article

import jp.co.garriren.fenberex.model.common.Category

data class RelatedArticle(
    val id: Long,
    val date: String,
    val title: String,
    val category: Category,
    val thumbnailUrl: String,
    val articleUrl: String,
)
