/*
 * Sends screen-view events to Firebase Analytics, with the path as the screen class.
 */
package jp.co.garriren.fenberex.legacy.utils.firebaseananlysis

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/**
 * The older screens' Firebase Analytics log: screen views (name and path) and events.
 */
object AnalyticsLogger {

    @JvmStatic
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Uses an assigned instance, else gets one from AppPreferences.context and keeps it; that
     * context must be set first, or the lateinit read throws.
     */
    private val analytics: FirebaseAnalytics
        get() = firebaseAnalytics ?: FirebaseAnalytics.getInstance(AppPreferences.context).also { firebaseAnalytics = it }

    @JvmStatic
    fun logScreenView(screenName: String, path: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, path)
        })
    }
}
