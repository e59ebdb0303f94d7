package jp.co.garriren.fenberex.data.local.cache.notification

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NotificationLocalDataSourceModule {
    /**
     * Singleton, so the setting written by one screen is the one every reader sees.
     */
    @Provides
    @Singleton
    fun providesNotificationOverlayLocalDataSource(): NotificationOverlayLocalDataSource =
        NotificationOverlayLocalDataSourceImpl()
}
