/*
 * Screen state whose data stays null until a value is supplied.
 */
package jp.co.vk.ui.news.state

data class NewsScreenState(
    val data: NewsScreenDataState? = null
)
