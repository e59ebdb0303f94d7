/*
 * A Hilt module installed in the singleton component that binds the push-open use case interface
 * to its implementation, so callers can inject the interface.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class PushNotificationAnalyticsModule {

    @Binds
    abstract fun bindsSendPushNotificationOpenUseCase(impl: SendOpenPushNotificationUseCaseImpl):
        SendOpenPushNotificationUseCase
}
