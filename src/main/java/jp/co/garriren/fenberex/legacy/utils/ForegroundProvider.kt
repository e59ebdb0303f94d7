package jp.co.garriren.fenberex.legacy.utils

/** Whether the app is in front, as the push receiver asks it. */
interface FirebaseAnalyticsSource {
    val isForeground: Boolean
}

/** Whether pushes may show over the screen in front (a playing video suppresses them). */
interface ForegroundProvider {
    val isNotificationSuppressed: Boolean
}
