/*
 * Groups an id, title, link and type string with a list of articles.
 */
package jp.co.garriren.fenberex.model.top

data class Section(
    val id: Int,
    val title: String,
    val link: String,
    val type: String,
    val itemList: List<Article>
)
