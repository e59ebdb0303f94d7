/*
 * Hilt module installed in SingletonComponent that binds each overlay use-case interface to its
 * @Inject implementation, so injecting either interface yields the matching Impl class backed by
 * the repository.
 */
package jp.co.garriren.fenberex.usecase.notification

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class NotificationUseCaseModule {
    @Binds
    abstract fun bindsIsNotificationOverlayEnabledUseCase(
        impl: IsNotificationOverlayEnabledUseCaseImpl
    ): IsNotificationOverlayEnabledUseCase

    @Binds
    abstract fun bindsSetNotificationOverlayEnabledUseCase(
        impl: SetNotificationOverlayEnabledUseCaseImpl
    ): SetNotificationOverlayEnabledUseCase
}
