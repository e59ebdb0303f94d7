package jp.co.garriren.fenberex.data.local.cache

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LocalCacheModule {

    /**
     * Singleton scope gives every injection site the same cache instance.
     */
    @Provides
    @Singleton
    fun providesAppSettingsCache(): AppSettingsCache = AppSettingsCacheImpl()
}
