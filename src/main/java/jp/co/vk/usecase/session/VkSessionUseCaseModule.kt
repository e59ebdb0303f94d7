package jp.co.vk.usecase.session

import dagger.Binds
import dagger.Module

@Module
abstract class VkSessionUseCaseModule {
    @Binds
    abstract fun bindsGetVkSessionUseCase(impl: GetVkSessionUseCaseImpl): GetVkSessionUseCase

    @Binds
    abstract fun bindsObserveVkSessionUseCase(impl: ObserveVkSessionUseCaseImpl):
        ObserveVkSessionUseCase

    @Binds
    abstract fun bindsSetWatchedVkFinalRoundGameUseCase(
        impl: SetWatchedVkFinalRoundGameUseCaseImpl
    ): SetWatchedVkFinalRoundGameUseCase
}
