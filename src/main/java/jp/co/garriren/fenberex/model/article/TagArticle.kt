/*
 * Holds an article with a typed ArticleId and a parsed ThreeTen LocalDateTime date.
 */
package jp.co.garriren.fenberex.model.article

import org.threeten.bp.LocalDateTime

data class TagArticle(
    val id: ArticleId,
    val title: String,
    val imageUrl: String,
    val date: LocalDateTime,
)
