package jp.co.garriren.fenberex.di.usecase

import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.article.ArticleDetailResourceImpl
import jp.co.garriren.fenberex.repository.article.v7.ArticleRepositoryImpl
import jp.co.garriren.fenberex.usecase.article.v7.GetArticleDetailUseCase
import jp.co.garriren.fenberex.usecase.article.v7.GetArticleDetailUseCaseImpl
import kotlinx.coroutines.Dispatchers

/** The use cases that the older screens take from the app's graph (through AppDiContainer). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppUseCases {
    val getArticleDetailUseCase: GetArticleDetailUseCase
}

/** The article detail's chain: the v7 API, its resource and repository. */
@Module
@InstallIn(SingletonComponent::class)
object AppUseCasesModule {
    @Provides
    fun providesGetArticleDetailUseCase(api: SpblApi): GetArticleDetailUseCase =
        GetArticleDetailUseCaseImpl(repo = ArticleRepositoryImpl(Dispatchers.IO, ArticleDetailResourceImpl(api)))
}
