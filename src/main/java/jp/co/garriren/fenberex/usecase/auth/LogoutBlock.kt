/*
 * Builds a deferred logout routine: the returned suspend lambda does nothing until it is invoked.
 * When invoked, it runs on the given context and clears login-related preferences, sets the
 * logged-out flag, and resets TimeFormatter. It then drops smart pass state and its analytics user
 * property, and finally calls command.deleteData.
 */
package jp.co.garriren.fenberex.usecase.auth

import com.google.gson.Gson
import jp.co.garriren.fenberex.feature.au.lola.LoLaCommand
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlinx.coroutines.withContext

internal fun logoutBlock(
    scope: kotlin.coroutines.CoroutineContext,
    command: LoLaCommand
): suspend () -> Unit {
    return {
        withContext(scope) {
            val gson: Gson = TimeFormatter.gson
            // システムIDを削除
            AppPreferences.prefs().edit().putString("KEY_SYSTEM_ID", null).commit()

            // commit writes synchronously, so these removals are stored before the later steps
            // run.
            AppPreferences.prefs().edit()
                .remove("access_token")
                .remove("is_follow")
                .remove("PREF_LIST_FOLLOWING")
                .remove("PREF_LIST_ARTICLE_ID_NEW")
                .remove("login_auid")
                .commit()

            AppPreferences.loggedOut = true
            TimeFormatter.reset()

            // スマートパス情報を破棄
            AppPreferences.prefs().edit().putBoolean("MEMBER_SMART_PASS_KEY", false).apply()
            // FirebaseAnalytics smart passのユーザプロパティも破棄
            AnalyticsLogger.analytics
                .setUserProperty("smart_pass_member_type", "none")

            // Runs last, after all local state has been cleared.
            command.deleteData()
        }
    }
}
