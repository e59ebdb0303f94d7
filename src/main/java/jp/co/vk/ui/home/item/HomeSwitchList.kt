/*
 * Holds both lists and which of the two the switch shows.
 */
package jp.co.vk.ui.home.item

/** ニュース/VODカテゴリの切り替えリスト */
data class HomeSwitchList(
    val selectedType: Type,
    val newsList: NewsItemList,
    val vodCategory: VodCategoryItem
) {
    enum class Type {
        News, VodCategory
    }
}
