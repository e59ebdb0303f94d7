package jp.co.vk.usecase.calendar

import dagger.Binds
import dagger.Module

@Module
abstract class VkCalendarUseCaseModule {
    /**
     * GetVkCalendarUseCaseImpl needs its CoroutineDispatcher and repository bound elsewhere.
     */
    @Binds
    abstract fun bindsGetVkCalendarUseCase(impl: GetVkCalendarUseCaseImpl): GetVkCalendarUseCase
}
