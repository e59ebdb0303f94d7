/*
 * Timeline section items pair an id with an ArticleItem. A nested Label couples display text with
 * a kind enum.
 */
package jp.co.garriren.fenberex.feature.top.item.timeline

import jp.co.garriren.fenberex.feature.top.item.ArticleItem

interface TimelineSectionTopItem {
    val id: Int
    val article: ArticleItem

    // タイムラインセクション固有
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
