/*
 * Hilt module in the singleton component that binds each top-screen tap use case interface to its
 * Impl class, so callers inject only the interface; a new tap use case needs a matching @Binds
 * entry here, or Dagger reports a missing binding at compile time.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class TopAnalyticsModule {

    @Binds
    abstract fun bindsTapTopCompetitionUseCase(impl: TapTopCompetitionUseCaseImpl): TapTopCompetitionUseCase

    @Binds
    abstract fun bindsTapTopPrimaryPickupUseCase(impl: TapTopPrimaryPickupUseCaseImpl): TapTopPrimaryPickupUseCase

    @Binds
    abstract fun bindsTapTopSecondaryPickupUseCase(impl: TapTopSecondaryPickupUseCaseImpl): TapTopSecondaryPickupUseCase

    @Binds
    abstract fun bindsTapTopSectionUseCase(impl: TapTopSectionUseCaseImpl): TapTopSectionUseCase

    @Binds
    abstract fun bindsTapTopTimelineArticleUseCase(impl: TapTopTimelineArticleUseCaseImpl): TapTopTimelineArticleUseCase

}
