package jp.co.garriren.fenberex.feature.premium.utils

import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/** The premium screens' Firebase Analytics events. */
object AnalyticsUtils {
    /** Logs [eventName] with [params]; [intent] is the screen's own. */
    fun logEvent(intent: Intent?, params: Map<String, String> = emptyMap(), eventName: String) {
        val bundle = Bundle().apply { params.forEach { (key, value) -> putString(key, value) } }
        FirebaseAnalytics.getInstance(AppPreferences.context).logEvent(eventName, bundle)
    }
}
