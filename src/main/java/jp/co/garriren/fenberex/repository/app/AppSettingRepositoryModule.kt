/*
 * Hilt module in the singleton component that binds AppSettingRepositoryImpl wherever an
 * AppSettingRepository is injected.
 */
package jp.co.garriren.fenberex.repository.app

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AppSettingRepositoryModule {

    @Binds
    abstract fun bindsAppSettingRepository(repository: AppSettingRepositoryImpl): AppSettingRepository
}
