/*
 * Suspending lookup of one article's detail by id; may return null.
 */
package jp.co.garriren.fenberex.usecase.article

import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

interface GetArticleDetailUseCase {

    suspend operator fun invoke(id: String): ArticleDetail?
}
