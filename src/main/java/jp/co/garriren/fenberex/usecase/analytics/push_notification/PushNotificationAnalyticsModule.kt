package jp.co.garriren.fenberex.usecase.analytics.push_notification

import dagger.Binds
import dagger.Module

@Module
abstract class PushNotificationAnalyticsModule {

    /**
     * Injecting the SendOpenPushNotificationUseCase interface yields
     * SendOpenPushNotificationUseCaseImpl.
     */
    @Binds
    abstract fun bindsSendPushNotificationOpenUseCase(impl: SendOpenPushNotificationUseCaseImpl):
        SendOpenPushNotificationUseCase
}
