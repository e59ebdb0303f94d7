package jp.co.garriren.fenberex.repository.notification

import dagger.Binds
import dagger.Module

@Module
internal abstract class SpblNotificationRepositoryModule {
    /**
     * Lets callers inject SpblNotificationRepository and receive its internal implementation.
     */
    @Binds
    abstract fun bindsSpblNotificationRepository(
        impl: SpblNotificationRepositoryImpl,
    ): SpblNotificationRepository
}
