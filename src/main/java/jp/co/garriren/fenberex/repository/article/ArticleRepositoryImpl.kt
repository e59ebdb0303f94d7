/*
 * Fetches details and related lists from remote resources on the I/O dispatcher. Related lists are
 * cached under the category id as a string. getRelatedArticleList may read that cache, and observe
 * and save touch only it.
 */
package jp.co.garriren.fenberex.repository.article

import jp.co.garriren.fenberex.data.local.cache.RelatedArticleListCache
import jp.co.garriren.fenberex.data.remote.resource.RelatedArticleListResource
import jp.co.garriren.fenberex.data.remote.resource.article.ArticleDetailResource
import jp.co.garriren.fenberex.model.article.RelatedArticle
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

class ArticleRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val resource: ArticleDetailResource,
    private val relatedArticleListResource: RelatedArticleListResource,
    private val relatedArticleListCache: RelatedArticleListCache
) : ArticleRepository {

    override suspend fun getDetail(id: String): ArticleDetail? {
        return coroutineScope {
            return@coroutineScope withContext(ioDispatcher) {
                resource.get(id)
            }
        }
    }

    override suspend fun getRelatedArticleList(categoryId: Long, useCache: Boolean): List<RelatedArticle> {
        return coroutineScope {
            // The cache wins only with a non-empty list; null or empty falls through to the
            // resource, e.g. categoryId 12 uses key "12".
            if (useCache) relatedArticleListCache.get(categoryId.toString())?.let {
                if (it.isNotEmpty()) return@coroutineScope it
            }
            // A null resource result becomes an empty list, so this never returns null.
            withContext(ioDispatcher) {
                relatedArticleListResource.get(categoryId)
            } ?: listOf()
        }
    }

    override fun observeRelatedArticleList(categoryId: Long): Flow<List<RelatedArticle>> {
        // filterNotNull hides emissions while the key has no stored list.
        return relatedArticleListCache.observe(categoryId.toString()).filterNotNull()
    }

    override fun saveRelatedArticleList(categoryId: Long, list: List<RelatedArticle>) {
        // Stores under the same string key that get and observe read.
        return relatedArticleListCache.save(categoryId.toString(), list)
    }
}
