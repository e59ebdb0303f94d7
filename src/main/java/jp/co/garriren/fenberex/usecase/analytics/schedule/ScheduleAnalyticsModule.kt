package jp.co.garriren.fenberex.usecase.analytics.schedule

import dagger.Binds
import dagger.Module

/**
 * Binds each tap use case interface to its implementation, so callers that inject the interface
 * receive the Impl class.
 */
@Module
abstract class ScheduleAnalyticsModule {
    @Binds
    abstract fun bindsTapScheduleTodayUseCase(
        impl: TapScheduleTodayUseCaseImpl,
    ): TapScheduleTodayUseCase

    @Binds
    abstract fun bindsTapScheduleLiveUseCase(
        impl: TapScheduleLiveUseCaseImpl,
    ): TapScheduleLiveUseCase

    @Binds
    abstract fun bindsTapScheduleNotificationUseCase(
        impl: TapScheduleNotificationUseCaseImpl,
    ): TapScheduleNotificationUseCase
}
