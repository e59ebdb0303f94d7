/*
 * Defines loading an article detail by id and a related-article list per category id, plus
 * observing and saving those per-category lists.
 */
package jp.co.garriren.fenberex.repository.article

import jp.co.garriren.fenberex.model.article.RelatedArticle
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import kotlinx.coroutines.flow.Flow

interface ArticleRepository {
    suspend fun getDetail(id: String): ArticleDetail?

    suspend fun getRelatedArticleList(categoryId: Long, useCache: Boolean): List<RelatedArticle>

    fun observeRelatedArticleList(categoryId: Long): Flow<List<RelatedArticle>>

    fun saveRelatedArticleList(categoryId: Long, list: List<RelatedArticle>)
}
