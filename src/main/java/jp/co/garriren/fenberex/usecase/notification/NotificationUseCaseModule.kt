package jp.co.garriren.fenberex.usecase.notification

import dagger.Binds
import dagger.Module

/**
 * Binds each overlay use case interface to its injected Impl, so callers depend only on the
 * interfaces.
 */
@Module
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
