/*
 * Keeps the article list in a StateFlow that starts as null, so getNewsArticleList returns null
 * until the first set. Each set replaces the whole list.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.news.VkNewsArticle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkNewsLocalDataSourceImpl : VkNewsLocalDataSource {
    private val data = MutableStateFlow<List<VkNewsArticle>?>(null)

    override fun getNewsArticleList(): List<VkNewsArticle>? = data.value
    override fun setNewsArticleList(articleList: List<VkNewsArticle>) {
        data.update { articleList }
    }
}
