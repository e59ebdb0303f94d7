/*
 * Holds one article's destination link, title, date and image URL, all as strings.
 */
package jp.co.vk.ui.news.item

data class ArticleItem(val destinationUrl: String, val title: String, val date: String, val imageUrl: String)
