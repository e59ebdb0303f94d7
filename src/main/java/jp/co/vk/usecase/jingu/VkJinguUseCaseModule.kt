/*
 * Hilt module binding GetJinguArchiveListUseCase to GetJinguArchiveListUseCaseImpl in the app-wide
 * singleton component.
 */
package jp.co.vk.usecase.jingu

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkJinguUseCaseModule {
    @Binds
    abstract fun bindsGetJinguArchiveListUseCase(impl: GetJinguArchiveListUseCaseImpl): GetJinguArchiveListUseCase
}
