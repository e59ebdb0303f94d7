package jp.co.vk.usecase.app

import dagger.Binds
import dagger.Module

/**
 * Binds each app use case interface to its injected implementation.
 */
@Module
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
