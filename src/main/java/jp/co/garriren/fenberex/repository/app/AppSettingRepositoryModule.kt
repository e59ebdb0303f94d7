package jp.co.garriren.fenberex.repository.app

import dagger.Binds
import dagger.Module

@Module
abstract class AppSettingRepositoryModule {

    /**
     * Requests for AppSettingRepository get an AppSettingRepositoryImpl instance.
     */
    @Binds
    abstract fun bindsAppSettingRepository(repository: AppSettingRepositoryImpl): AppSettingRepository
}
