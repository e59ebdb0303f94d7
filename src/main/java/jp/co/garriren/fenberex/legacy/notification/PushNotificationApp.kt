package jp.co.garriren.fenberex.legacy.notification

import android.app.ActivityManager
import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender
import jp.co.garriren.fenberex.legacy.utils.FirebaseAnalyticsSource
import jp.co.garriren.fenberex.legacy.utils.ForegroundProvider
import jp.co.garriren.fenberex.usecase.notification.IsNotificationOverlayEnabledUseCase

/**
 * What the push receiver asks of the app, which the older app's Application answered: whether the app is in front
 * (its process's importance), whether pushes are suppressed (the notification overlay is off while a video plays), and
 * the analytics sender of the app's graph.
 */
class PushNotificationApp private constructor(context: Context) : FirebaseAnalyticsSource, ForegroundProvider {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Dependencies {
        fun analyticsEventSender(): AnalyticsEventSender
        fun isNotificationOverlayEnabled(): IsNotificationOverlayEnabledUseCase
    }

    private val dependencies = EntryPointAccessors.fromApplication(context.applicationContext, Dependencies::class.java)

    val analyticsSender: AnalyticsEventSender get() = dependencies.analyticsEventSender()

    override val isForeground: Boolean
        get() = ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }.importance <=
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND

    val inBackground: Boolean get() = !isForeground

    override val isNotificationSuppressed: Boolean
        get() = !dependencies.isNotificationOverlayEnabled()()

    companion object {
        fun from(context: Context) = PushNotificationApp(context)
    }
}
