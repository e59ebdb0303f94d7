/*
 * Hilt module that binds the app settings cache in the singleton component, so every injection
 * point shares one AppSettingsCacheImpl instance.
 */
package jp.co.garriren.fenberex.data.local.cache

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class LocalCacheModule {

    @Provides
    @Singleton
    fun providesAppSettingsCache(): AppSettingsCache = AppSettingsCacheImpl()
}
