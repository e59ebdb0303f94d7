/*
 * Wraps an unsigned article number; ArticleMapper parses one from a URL path.
 */
package jp.co.garriren.fenberex.model.article

@JvmInline
value class ArticleId(
    val value: ULong,
)
