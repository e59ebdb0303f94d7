package jp.co.garriren.fenberex.legacy.promotion.tracking

import android.content.Context
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/**
 * Counts the app's screen openings for promotions (a promotion may be shown after so many visits): each call adds
 * one to the stored count.
 */
object PromotionTracker {
    const val KEY_VISIT_COUNT = "PREF_PROMOTION_VISIT_COUNT"

    @JvmStatic
    fun track(context: Context) {
        AppPreferences.context = context.applicationContext
        val preferences = AppPreferences.getPreferences()
        preferences.edit().putInt(KEY_VISIT_COUNT, preferences.getInt(KEY_VISIT_COUNT, 0) + 1).apply()
    }
}
