/*
 * Contract for loading one article's detail model by its string id.
 */
package jp.co.garriren.fenberex.usecase.article.v7

import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

interface GetArticleDetailUseCase {
    suspend operator fun invoke(id:String): ArticleDetail
}
