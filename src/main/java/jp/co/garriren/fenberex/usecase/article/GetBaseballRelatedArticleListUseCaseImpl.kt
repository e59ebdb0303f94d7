/*
 * Fetches the baseball category's related articles on a background dispatcher and passes the same
 * list to saveRelatedArticleList before returning it.
 */
package jp.co.garriren.fenberex.usecase.article

import jp.co.garriren.fenberex.model.article.RelatedArticle
import jp.co.garriren.fenberex.repository.article.ArticleRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBaseballRelatedArticleListUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: ArticleRepository
): GetBaseballRelatedArticleListUseCase {

    companion object {
        /**
         * The same id is declared in ObserveBaseballRelatedArticleListUseCase, so changing only
         * one makes fetch and observe use different categories.
         */
        private const val BASEBALL_CATEGORY_ID = 113L
    }

    override suspend operator fun invoke(useCache: Boolean): List<RelatedArticle> = withContext(defaultDispatcher) {
        // The save runs inside the same withContext block, so this returns only after it
        // completes, and a failure in either call reaches the caller.
        repo.getRelatedArticleList(BASEBALL_CATEGORY_ID, useCache)
            .also { repo.saveRelatedArticleList(BASEBALL_CATEGORY_ID,
                it
            ) }
    }
}
