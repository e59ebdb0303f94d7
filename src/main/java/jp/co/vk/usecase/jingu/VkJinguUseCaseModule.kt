package jp.co.vk.usecase.jingu

import dagger.Binds
import dagger.Module

@Module
abstract class VkJinguUseCaseModule {
    /**
     * The Impl also needs a CoroutineDispatcher and a VkJinguRepository bound.
     */
    @Binds
    abstract fun bindsGetJinguArchiveListUseCase(impl: GetJinguArchiveListUseCaseImpl): GetJinguArchiveListUseCase
}
