/*
 * Hilt module binding GetVkCalendarUseCase to GetVkCalendarUseCaseImpl in the app-wide singleton
 * component.
 */
package jp.co.vk.usecase.calendar

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkCalendarUseCaseModule {
    @Binds
    abstract fun bindsGetVkCalendarUseCase(impl: GetVkCalendarUseCaseImpl): GetVkCalendarUseCase
}
