/*
 * Hilt module installed in the singleton component that binds each schedule tap use-case interface
 * to its Inject-constructed implementation, so injecting an interface yields the matching Impl
 * class.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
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
