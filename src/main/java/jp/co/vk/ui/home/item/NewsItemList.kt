package jp.co.vk.ui.home.item

/**
 * The home screen's latest news, in the order they are shown; empty by default.
 */
data class NewsItemList(
    val list: List<NewsItem> = listOf(),
) : List<NewsItem> by list
