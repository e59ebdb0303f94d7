package jp.co.garriren.fenberex.feature.article.models

import jp.co.garriren.fenberex.di.usecase.AppUseCases
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail

/** Loads an article's detail through the app's use case; a missing detail ends in an exception. */
class ArticleDetailRepository {
    suspend fun fetch(useCases: AppUseCases, id: String): ArticleDetail = useCases.getArticleDetailUseCase(id)
}
