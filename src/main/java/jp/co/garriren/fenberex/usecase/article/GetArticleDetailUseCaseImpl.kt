/*
 * Loads one article's detail from the repository on a background dispatcher and turns a missing
 * result into an exception, so callers always get a non-null ArticleDetail.
 */
package jp.co.garriren.fenberex.usecase.article

import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import jp.co.garriren.fenberex.repository.article.ArticleRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetArticleDetailUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: ArticleRepository
): GetArticleDetailUseCase {

    override suspend operator fun invoke(id: String): ArticleDetail = coroutineScope {
        // withContext runs getDetail on defaultDispatcher, which is Dispatchers.Default unless
        // another is passed, and resumes on the caller's context afterward.
        val detailResult = withContext(defaultDispatcher) {
            repo.getDetail(id)
        }
        return@coroutineScope when (detailResult) {
            // A null from the repository throws a RuntimeException without a message.
            null -> throw RuntimeException()
            else -> detailResult
        }
    }
}
