/*
 * Holds the article list together with loading and error flags, with items null until set.
 */
package jp.co.vk.ui.news.item

data class ArticleItemList(val items: List<ArticleItem>? = null, val isLoading: Boolean = false, val isError: Boolean = false) {
    /**
     * Loading with items present counts as refreshing; loading with null or empty items makes
     * canShowLoading true instead.
     */
    fun isRefreshing() = !items.isNullOrEmpty() && isLoading
    val canShowLoading: Boolean
        get() = items.isNullOrEmpty() && isLoading
}
