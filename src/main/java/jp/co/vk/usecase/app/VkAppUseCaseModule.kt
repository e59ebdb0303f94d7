/*
 * Hilt module that binds the two tutorial use-case interfaces to their injected implementations in
 * the singleton component, so callers depend only on the interfaces.
 */
package jp.co.vk.usecase.app

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkAppUseCaseModule {
    @Binds
    abstract fun bindsObserveTutorialCompletionStateUseCase(
        impl: ObserveTutorialCompletionStateUseCaseImpl
    ): ObserveTutorialCompletionStateUseCase

    @Binds
    abstract fun bindsSetTutorialCompletionStateUseCase(
        impl: SetTutorialCompletionStateUseCaseImpl
    ): SetTutorialCompletionStateUseCase
}
