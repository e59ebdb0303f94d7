/*
 * Hilt module binding each of the three session use case interfaces to its Impl in the singleton
 * component, so they can be injected by interface; the Impls shown are unscoped, so each injection
 * gets a new instance.
 */
package jp.co.vk.usecase.session

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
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
