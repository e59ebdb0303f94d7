/*
 * Fetches one article detail by passing the id to the article detail resource. The call runs on
 * the injected dispatcher, so callers can invoke it from any coroutine context.
 */
package jp.co.garriren.fenberex.repository.article.v7

import jp.co.garriren.fenberex.data.remote.resource.article.ArticleDetailResource
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ArticleRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val resource: ArticleDetailResource
) : ArticleRepository {

    override suspend fun getDetail(id: String): ArticleDetail? =
        coroutineScope {
            // The resource call runs on ioDispatcher, and its result, including null, is returned
            // to the caller unchanged.
            withContext(ioDispatcher) {
                resource.get(id)
            }
        }
}
