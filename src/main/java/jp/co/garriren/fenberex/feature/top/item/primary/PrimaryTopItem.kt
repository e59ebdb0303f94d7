/*
 * Primary top items pair an id with an ArticleItem. Nested Category and Label value types carry
 * primary-specific display data, and each label is tagged with a kind enum.
 */
package jp.co.garriren.fenberex.feature.top.item.primary

import jp.co.garriren.fenberex.feature.top.item.ArticleItem

interface PrimaryTopItem {
    val id: Int
    val article: ArticleItem

    // プライマリ固有
    data class Category(
        val label: String,
        val slug: String,
    )

    data class Label(
        val type: Type,
        val text: String,
    ) {
        enum class Type {
            None,
            New,
            Live,
            Featured,
            Highlight,
            Missed,
        }
    }
}
