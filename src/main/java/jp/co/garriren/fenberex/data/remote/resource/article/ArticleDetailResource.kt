/*
 * Contract for fetching one article's detail by id, null when unavailable.
 */
package jp.co.garriren.fenberex.data.remote.resource.article

import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

/**
 * スポーツブル記事詳細情報
 */
interface ArticleDetailResource {
    suspend fun get(id: String): ArticleDetail?
}
