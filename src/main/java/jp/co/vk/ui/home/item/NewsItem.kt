/*
 * Holds one news entry's display strings and its link.
 */
package jp.co.vk.ui.home.item

data class NewsItem(
    val id: String,
    val title: String,
    val date: String,
    val imageUrl: String,
    val destinationUrl: String
)
