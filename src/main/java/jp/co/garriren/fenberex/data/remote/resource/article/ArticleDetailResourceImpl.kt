/*
 * Fetches one article's detail through SpblApi and maps it with ArticleDetailMapper, folding a
 * thrown exception or a missing body into null instead of an error.
 */
package jp.co.garriren.fenberex.data.remote.resource.article

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.article.ArticleDetailMapper
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

import kotlinx.coroutines.coroutineScope

/**
 * スポーツブル記事詳細情報
 */
class ArticleDetailResourceImpl(
    private val api: SpblApi
) : ArticleDetailResource {

    override suspend fun get(id: String): ArticleDetail? = coroutineScope {
        // With Retrofit a non-success response has a null body, so it also yields null.
        runCatching { api.getArticleDetailV7(id) }
            .getOrNull()
            ?.body()
            ?.let { ArticleDetailMapper.map(it) }
    }
}
