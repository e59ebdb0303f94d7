/*
 * Immutable news article record with its title, date, image URL and destination URL.
 */
package jp.co.vk.model.news

data class VkNewsArticle(
    val id: String,
    val title: String,
    val date: String,
    val imageUrl: String,
    val destinationUrl: String,
)
