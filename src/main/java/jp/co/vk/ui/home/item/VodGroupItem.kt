/*
 * Holds one group's display fields, including its parent category name and duration text.
 */
package jp.co.vk.ui.home.item

data class VodGroupItem(
    val id: String,
    val title: String,
    val imageUrl: String,
    val category: String,
    val videoDuration: String
)
