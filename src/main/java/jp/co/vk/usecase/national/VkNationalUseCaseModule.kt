/*
 * Registers the four national-team use case interfaces with their Impl classes in the Hilt
 * singleton component, so consumers depend only on the interfaces.
 */
package jp.co.vk.usecase.national

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkNationalUseCaseModule {
    @Binds
    abstract fun bindsGetNationalTodayGameScoreUseCase(impl: GetNationalTodayGameScoreUseCaseImpl): GetNationalTodayGameScoreUseCase

    @Binds
    abstract fun bindsSyncNationalGameTeamIdPairsUseCase(impl: SyncNationalGameTeamIdPairsUseCaseImpl): SyncNationalGameTeamIdPairsUseCase

    @Binds
    abstract fun bindsGetNationalGameScoreHistoryUseCase(impl: GetNationalGameScoreHistoryUseCaseImpl): GetNationalGameScoreHistoryUseCase

    @Binds
    abstract fun bindsObserveNationalGameScoreUseCase(impl: ObserveNationalGameScoreUseCaseImpl): ObserveNationalGameScoreUseCase
}
