/*
 * Hilt binds each score-visibility, local game score and most-recommended local live use case
 * interface to its Impl class in the singleton component, so consumers inject only the interface.
 */
package jp.co.vk.usecase.local

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * 都道府県代表の依存性定義
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class VkLocalUseCaseModule {
    /**
     * [ObserveScoreVisibilityUseCase]
     */
    @Binds
    abstract fun bindsObserveScoreVisibilityUseCase(impl: ObserveScoreVisibilityUseCaseImpl): ObserveScoreVisibilityUseCase

    /**
     * [SetScoreVisibilityUseCase]
     */
    @Binds
    abstract fun bindsSetScoreVisibilityUseCase(impl: SetScoreVisibilityUseCaseImpl): SetScoreVisibilityUseCase

    /**
     * [GetLocalGameScoreUseCase]
     */
    @Binds
    abstract fun bindsGetLocalGameScore(getLocalGameScoreUseCase: GetLocalGameScoreUseCaseImpl): GetLocalGameScoreUseCase

    /**
     * Hilt supplies GetMostRecommendedLocalLiveUseCaseImpl wherever this interface is requested,
     * so that Impl must itself be injectable for the graph to compile.
     */
    @Binds
    abstract fun bindsGetMostRecommendedLocalLiveUseCase(impl: GetMostRecommendedLocalLiveUseCaseImpl): GetMostRecommendedLocalLiveUseCase
}
