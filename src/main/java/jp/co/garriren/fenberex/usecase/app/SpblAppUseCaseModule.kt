/*
 * Hilt module in the singleton component that maps each app use-case interface to its Impl class,
 * so injecting an interface yields that Impl.
 */
package jp.co.garriren.fenberex.usecase.app

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class SpblAppUseCaseModule {

    @Binds
    abstract fun bindsObserveAppUpdateUseCase(impl: ObserveAppUpdateUseCaseImpl): ObserveAppUpdateUseCase

    @Binds
    abstract fun bindsObserveAppMaintenanceUseCase(impl: ObserveAppMaintenanceUseCaseImpl): ObserveAppMaintenanceUseCase

    @Binds
    abstract fun bindsGetAppSettingUseCase(impl: GetAppSettingUseCaseImpl): GetAppSettingUseCase

    @Binds
    abstract fun bindsObserveAppSettingUseCase(impl: ObserveAppSettingUseCaseImpl): ObserveAppSettingUseCase
}
