/*
 * UI model of one VOD category, whose groups can be looked up by group id.
 */
package jp.co.vk.ui.vod.category.item

import jp.co.vk.ui.vod.common.item.VodVideoGroupItem

data class VodCategoryItem(

    val id: String,

    val title: String,

    val groupList: VodVideoGroupListItem,
) {
    fun getGroup(id: String): VodVideoGroupItem? = groupList.getById(id)
}
