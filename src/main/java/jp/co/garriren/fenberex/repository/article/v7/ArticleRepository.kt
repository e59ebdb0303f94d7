/*
 * Suspending lookup of a single article detail by its id; the result may be null.
 */
package jp.co.garriren.fenberex.repository.article.v7

import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

interface ArticleRepository {
    suspend fun getDetail(id: String): ArticleDetail?
}
