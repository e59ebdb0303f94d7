/*
 * Loads an article's detail from the repository on a background dispatcher, and turns a missing
 * result into an exception.
 */
package jp.co.garriren.fenberex.usecase.article.v7

import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import jp.co.garriren.fenberex.repository.article.v7.ArticleRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetArticleDetailUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo:ArticleRepository
):GetArticleDetailUseCase {
    override suspend fun invoke(id:String):ArticleDetail {
        return coroutineScope {
            withContext(defaultDispatcher) {
                // A null from getDetail is never returned; it becomes a RuntimeException with no
                // message, so callers only ever receive a non-null ArticleDetail.
                repo.getDetail(id)
            } ?: throw RuntimeException()
        }
    }
}
