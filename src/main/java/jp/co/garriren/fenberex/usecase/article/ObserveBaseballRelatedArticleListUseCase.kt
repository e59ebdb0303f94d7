/*
 * Returns the repository's related-article stream for category 113, the id the Get use case
 * fetches and saves under, unchanged and without a dispatcher switch.
 */
package jp.co.garriren.fenberex.usecase.article

import jp.co.garriren.fenberex.model.article.RelatedArticle
import jp.co.garriren.fenberex.repository.article.ArticleRepository

import kotlinx.coroutines.flow.Flow

class ObserveBaseballRelatedArticleListUseCase(
    private val repo: ArticleRepository
) {
    companion object{
        private const val BASEBALL_CATEGORY_ID = 113L
    }

    operator fun invoke(): Flow<List<RelatedArticle>> = repo.observeRelatedArticleList(BASEBALL_CATEGORY_ID)
}
