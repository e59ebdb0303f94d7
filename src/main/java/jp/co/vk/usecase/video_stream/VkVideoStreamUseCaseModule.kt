package jp.co.vk.usecase.video_stream

import dagger.Binds
import dagger.Module

@Module
abstract class VkVideoStreamUseCaseModule {

    @Binds
    abstract fun bindsGetMostRecommendedVideoStreamListUseCase(
        impl: GetMostRecommendedVideoStreamListUseCaseImpl
    ): GetMostRecommendedVideoStreamListUseCase

    @Binds
    abstract fun bindsObserveMostRecommendedVideoStreamListUseCase(
        impl: ObserveMostRecommendedVideoStreamListUseCaseImpl
    ): ObserveMostRecommendedVideoStreamListUseCase

    @Binds
    abstract fun bindsGetVideoStreamListUseCase(
        impl: GetVideoStreamListUseCaseImpl
    ): GetVideoStreamListUseCase
}
