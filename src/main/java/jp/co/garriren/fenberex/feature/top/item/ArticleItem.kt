/*
 * Holds one top-screen article's id, kind, title, URL and category label.
 */
package jp.co.garriren.fenberex.feature.top.item

// 記事アイテム共通
data class ArticleItem(
    val id: Int,
    val type: Type,
    val title: String,
    val url: String,
    val categoryLabel: String,
) {
    enum class Type {
        None,
        Article,
        Link,
        Video,
    }
}
