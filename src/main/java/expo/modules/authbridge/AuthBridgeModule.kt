/*
 * Exposes synchronous functions under the module name AuthBridge that store, read and clear login
 * state on Android. Current state lives in the spbl_auth preferences and is mirrored into WebView
 * cookies. Legacy login and onboarding values are read from the older settings, AppStepConfirm and
 * Main preference files and returned as Bundles. Legacy readers and clearers are separate calls,
 * so a migration must read the data before clearing it. Every function resolves the context from
 * the React context at call time.
 */
package expo.modules.authbridge

import android.content.Context
import android.os.Bundle
import android.webkit.CookieManager
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * 認証ブリッジ Expo Module (Android)
 *
 * 認証情報をSharedPreferencesに保存し、
 * CookieManager.flush()でCookieにも永続化する。
 */
class AuthBridgeModule : Module() {
    /**
     * Resolved on each access; it throws IllegalArgumentException when the React context is null,
     * so a call fails instead of writing nowhere.
     */
    private val context: Context
        get() = requireNotNull(appContext.reactContext)

    override fun definition() =
        ModuleDefinition {
            Name("AuthBridge")

            /**
             * 認証状態をAndroid側のストレージに一括保存する同期関数
             *
             * @param authToken 認証トークン
             * @param uniqueId ユニークID（空文字の場合はCookieを設定しない）
             * @param userId ユーザーID
             */
            Function("syncAuthState") { authToken: String, uniqueId: String, userId: String ->
                // SharedPreferencesに保存
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_TOKEN, authToken)
                    .putString(KEY_UNIQUE_ID, uniqueId)
                    .putString(KEY_USER_ID, userId)
                    .apply()

                // CookieManagerにauth_token Cookieを設定
                val cookieManager = CookieManager.getInstance()
                // An empty token sets no cookies and skips the flush, but the empty values have
                // still been saved to preferences above.
                if (authToken.isNotEmpty()) {
                    cookieManager.setCookie(".game-portal.example", "auth_token=$authToken")
                    // The unique-id cookie is only written together with a token; a non-empty id
                    // with an empty token sets nothing.
                    if (uniqueId.isNotEmpty()) {
                        cookieManager.setCookie(".game-portal.example", "au_user_unique_id=$uniqueId")
                    }
                    // Writes the in-memory cookie store to persistent storage so the cookies
                    // survive a process restart.
                    cookieManager.flush()
                }
            }

            /**
             * 旧アプリ(settings SP)から認証データを読み取る同期関数
             *
             * @return 認証データが存在すれば Bundle、なければ null
             */
            Function("getLegacyAuth") {
                val legacyPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                val token = legacyPrefs.getString("access_token", null)
                // A missing or empty legacy token counts as no legacy login, so the caller gets
                // null rather than a Bundle of blanks.
                if (token.isNullOrEmpty()) {
                    null
                } else {
                    Bundle().apply {
                        putString("token", token)
                        // Missing string fields become empty strings, so the Bundle never carries
                        // null strings.
                        putString("uniqueId", legacyPrefs.getString("KEY_SYSTEM_ID", "") ?: "")
                        putString("userId", legacyPrefs.getString("KEY_USER_ID", "") ?: "")
                        putString("email", legacyPrefs.getString("user_email", "") ?: "")
                        putBoolean("isAuMember", legacyPrefs.getBoolean("login_auid", false))
                        // Legacy data is always reported as a non-guest member.
                        putBoolean("isGuestMember", false)
                    }
                }
            }

            /**
             * 旧アプリの認証SPデータを削除する同期関数
             */
            Function("clearLegacyAuth") {
                // Removes exactly the five keys that getLegacyAuth reads; any other entries in the
                // settings file stay.
                context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                    .edit()
                    .remove("access_token")
                    .remove("KEY_USER_ID")
                    .remove("KEY_SYSTEM_ID")
                    .remove("user_email")
                    .remove("login_auid")
                    .apply()
            }

            /**
             * 旧アプリからオンボーディングデータを読み取る同期関数
             *
             * AppStepConfirm SP の value（規約同意ステップ）と
             * Main SP の IS_TUTORIAL_COMPLETED_BOOLEAN（チュートリアル完了）を返す。
             *
             * データが無い場合は false を返す（未完了として処理）。
             *
             * @return オンボーディングデータ { termsAgreed: Boolean, tutorialDone: Boolean }
             */
            Function("getLegacyOnboarding") {
                val stepPrefs = context.getSharedPreferences("AppStepConfirm", Context.MODE_PRIVATE)
                val mainPrefs = context.getSharedPreferences("Main", Context.MODE_PRIVATE)
                // A missing step defaults to 0, which gives termsAgreed false.
                val termsStep = stepPrefs.getInt("value", 0)
                val tutorialDone = mainPrefs.getBoolean("IS_TUTORIAL_COMPLETED_BOOLEAN", false)
                Bundle().apply {
                    // Steps of 2 and above count as agreed; for example, a stored 1 gives false
                    // and a stored 3 gives true.
                    putBoolean("termsAgreed", termsStep >= 2)
                    putBoolean("tutorialDone", tutorialDone)
                }
            }

            /**
             * 旧アプリのオンボーディングSPデータを削除する同期関数
             */
            Function("clearLegacyOnboarding") {
                // The two files are edited separately, so the removals are not atomic together,
                // and each apply writes to disk asynchronously.
                context.getSharedPreferences("AppStepConfirm", Context.MODE_PRIVATE)
                    .edit()
                    .remove("value")
                    .apply()
                context.getSharedPreferences("Main", Context.MODE_PRIVATE)
                    .edit()
                    .remove("IS_TUTORIAL_COMPLETED_BOOLEAN")
                    .apply()
            }

            /**
             * 認証状態をクリアする同期関数
             */
            Function("clearAuthState") {
                // SharedPreferencesをクリア
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply()

                // CookieManagerから全Cookieを削除
                val cookieManager = CookieManager.getInstance()
                // Removes every cookie in the WebView store, not only the two set by
                // syncAuthState, and a null callback means no completion notice; the flush then
                // persists the emptied store.
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
            }
        }

    /**
     * Keys written by syncAuthState; clearAuthState wipes the whole spbl_auth file, including any
     * other keys in it.
     */
    companion object {
        const val PREFS_NAME = "spbl_auth"
        const val KEY_TOKEN = "auth_token"
        const val KEY_UNIQUE_ID = "unique_id"
        const val KEY_USER_ID = "user_id"
    }
}
