/*
 * Contract for reading and replacing a held list of news articles, where a read may return null.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.news.VkNewsArticle

interface VkNewsLocalDataSource {
    fun getNewsArticleList(): List<VkNewsArticle>?

    fun setNewsArticleList(articleList: List<VkNewsArticle>)
}
