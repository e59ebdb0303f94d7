package jp.co.garriren.fenberex.feature.push_notification.presentation

import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/** What the push receiver keeps: the count on the app icon's badge. */
class PushNotificationPresenter {
    class Badge {
        fun saveBadgeCount(count: Int) = AppPreferences.getPreferences().edit().putInt(KEY, count).apply()

        companion object {
            const val KEY = "PREF_BADGE_NUMBER"
        }
    }

    val badge = Badge()
}
