/*
 * Holds a category's id, title and its mapped group items for display.
 */
package jp.co.vk.ui.home.item

data class VodCategoryItem(
    val id: String,
    val title: String,
    val group: List<VodGroupItem>
)
