/*
 * Binds the internal SpblNotificationRepositoryImpl to the public SpblNotificationRepository
 * interface in the Hilt singleton component, so callers only ever inject the interface.
 */
package jp.co.garriren.fenberex.repository.notification

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class SpblNotificationRepositoryModule {
    @Binds
    abstract fun bindsSpblNotificationRepository(
        impl: SpblNotificationRepositoryImpl,
    ): SpblNotificationRepository
}
