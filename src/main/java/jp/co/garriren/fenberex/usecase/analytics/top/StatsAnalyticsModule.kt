/*
 * Hilt module installed in the singleton component that binds each analytics use case interface to
 * its injectable implementation, so consumers ask for the interface and receive the Impl. It
 * covers the stats video use case and the baseball live use case.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.garriren.fenberex.usecase.analytics.stats.StatsVideoAnalyticsUseCase
import jp.co.garriren.fenberex.usecase.analytics.stats.StatsVideoAnalyticsUseCaseImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class StatsAnalyticsModule {

    @Binds
    abstract fun bindsStatsVideoAnalyticsUseCaseImpl(
        impl: StatsVideoAnalyticsUseCaseImpl,
    ): StatsVideoAnalyticsUseCase

    @Binds
    abstract fun bindsBaseballLiveAnalyticsUseCaseImpl(
        impl: BaseballLiveAnalyticsUseCaseImpl,
    ): BaseballLiveAnalyticsUseCase

}
