/*
 * Hilt module in the singleton component that maps each of the three video-stream use case
 * interfaces to its @Inject implementation, so that injecting an interface type supplies that
 * class.
 */
package jp.co.vk.usecase.video_stream

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkVideoStreamUseCaseModule {

    @Binds
    abstract fun bindsGetMostRecommendedVideoStreamListUseCase(
        impl: GetMostRecommendedVideoStreamListUseCaseImpl
    ): GetMostRecommendedVideoStreamListUseCase

    /**
     * Building this implementation in turn requires GetMostRecommendedVideoStreamListUseCase,
     * which the binding above supplies.
     */
    @Binds
    abstract fun bindsObserveMostRecommendedVideoStreamListUseCase(
        impl: ObserveMostRecommendedVideoStreamListUseCaseImpl
    ): ObserveMostRecommendedVideoStreamListUseCase

    @Binds
    abstract fun bindsGetVideoStreamListUseCase(
        impl: GetVideoStreamListUseCaseImpl
    ): GetVideoStreamListUseCase
}
