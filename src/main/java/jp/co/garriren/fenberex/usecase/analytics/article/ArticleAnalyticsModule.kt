/*
 * Hilt module installed in the singleton component. It binds each article analytics use case
 * interface to its internal implementation, so callers inject the interface and never name the
 * Impl class. Each @Binds only aliases the type, and Hilt builds the Impl through its @Inject
 * constructor.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class ArticleAnalyticsModule {

    /**
     * A new use case needs a matching binding here, since injecting an interface without one fails
     * Dagger's graph check at build time. These binds declare no scope of their own.
     */
    @Binds
    abstract fun bindsTapArticleCompetitionUseCase(impl: TapArticleCompetitionUseCaseImpl): TapArticleCompetitionUseCase

    @Binds
    abstract fun bindsTapArticleReadMoreUseCase(impl: TapArticleReadMoreUseCaseImpl): TapArticleReadMoreUseCase

    @Binds
    abstract fun bindsTapInhouseAdInArticleUseCase(impl: TapInhouseAdInArticleUseCaseImpl): TapInhouseAdInArticleUseCase

    @Binds
    abstract fun bindsImpInhouseAdInArticleUseCase(impl: ImpInhouseAdInArticleUseCaseImpl): ImpInhouseAdInArticleUseCase

    @Binds
    abstract fun bindsArticleVideoBeginUseCase(impl: ArticleVideoBeginUseCaseImpl): ArticleVideoBeginUseCase

    @Binds
    abstract fun bindsArticleVideoCompleteUseCase(impl: ArticleVideoCompleteUseCaseImpl): ArticleVideoCompleteUseCase

    @Binds
    abstract fun bindsArticleAdVideoBeginUseCase(impl: ArticleAdVideoBeginUseCaseImpl): ArticleAdVideoBeginUseCase

    @Binds
    abstract fun bindsArticleAdVideoCompleteUseCase(impl: ArticleAdVideoCompleteUseCaseImpl): ArticleAdVideoCompleteUseCase

    @Binds
    abstract fun bindsArticleScreenViewUseCase(impl: ArticleScreenViewUseCaseImpl): ArticleScreenViewUseCase

}
