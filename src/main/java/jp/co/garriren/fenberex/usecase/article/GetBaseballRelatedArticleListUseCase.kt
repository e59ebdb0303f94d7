/*
 * Suspending fetch of baseball related articles; useCache defaults to true for every
 * implementation.
 */
package jp.co.garriren.fenberex.usecase.article

import jp.co.garriren.fenberex.model.article.RelatedArticle

interface GetBaseballRelatedArticleListUseCase {

    suspend operator fun invoke(useCache: Boolean = true): List<RelatedArticle>
}
