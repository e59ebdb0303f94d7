/*
 * Hilt module in the singleton component that binds AnyteamAnalyticsSender to
 * AnyteamAnalyticsSenderImpl, so injecting the interface yields the implementation.
 */
package com.fenberex.feature.anyteam.presentation.common.analytics

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AnyteamAnalyticsModule {

    @Binds
    abstract fun bindsAnyteamAnalyticsSender(
        impl: AnyteamAnalyticsSenderImpl
    ): AnyteamAnalyticsSender
}
