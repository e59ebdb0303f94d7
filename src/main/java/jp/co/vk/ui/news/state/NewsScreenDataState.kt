/*
 * Wraps the article list that the news screen data carries.
 */
package jp.co.vk.ui.news.state

import jp.co.vk.ui.news.item.ArticleItemList

data class NewsScreenDataState(
    val articleList: ArticleItemList
)
