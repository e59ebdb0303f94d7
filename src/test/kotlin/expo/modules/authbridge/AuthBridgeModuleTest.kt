/*
 * Calls the AuthBridge module's functions through the React host and checks what they leave in
 * shared preferences and in the WebView CookieManager. It covers the new sign-in kept in spbl_auth
 * with its cookies, and the older settings, AppStepConfirm and Main preferences being read and
 * cleared.
 */
package expo.modules.authbridge

import android.content.Context
import android.os.Bundle
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthBridgeModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val host = (app as ReactApplication).reactHost

    private fun call(function: String, vararg args: Any?) = host.callFunction("AuthBridge", function, args.toList())

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun syncAuthStateStoresTheSignInAndItsCookiesUntilClearAuthState() {
        call("syncAuthState", "token-1", "unique-1", "user-1")

        assertEquals("token-1", prefs("spbl_auth").getString("auth_token", null))
        assertEquals("unique-1", prefs("spbl_auth").getString("unique_id", null))
        assertEquals("user-1", prefs("spbl_auth").getString("user_id", null))
        // Cookies are read for the .game-portal.example domain.
        val cookies = CookieManager.getInstance().getCookie(".game-portal.example")
        assertTrue(cookies, "auth_token=token-1" in cookies && "au_user_unique_id=unique-1" in cookies)

        call("clearAuthState")

        // Clearing removes every key in spbl_auth and the cookies as well.
        assertTrue(prefs("spbl_auth").all.isEmpty())
        assertNull(CookieManager.getInstance().getCookie(".game-portal.example"))
    }

    @Test
    fun syncAuthStateWithoutTokenSetsNoCookie() {
        call("syncAuthState", "", "unique-1", "user-1")

        // An empty token is still stored, but no cookie is set for it.
        assertEquals("", prefs("spbl_auth").getString("auth_token", null))
        assertNull(CookieManager.getInstance().getCookie(".game-portal.example"))
    }

    @Test
    fun legacyAuthIsReadUntilCleared() {
        // With no access_token in settings, the call answers null.
        assertNull(call("getLegacyAuth"))
        prefs("settings").edit().putString("access_token", "old-token").putString("KEY_SYSTEM_ID", "sys")
            .putBoolean("login_auid", true).putString("other", "kept").commit()

        // access_token becomes token, KEY_SYSTEM_ID becomes uniqueId and login_auid becomes
        // isAuMember; with no user id kept, userId is empty.
        val auth = call("getLegacyAuth") as Bundle
        assertEquals("old-token", auth.getString("token"))
        assertEquals("sys", auth.getString("uniqueId"))
        assertEquals("", auth.getString("userId"))
        assertTrue(auth.getBoolean("isAuMember"))

        call("clearLegacyAuth")
        assertNull(call("getLegacyAuth"))
        // Only the sign-in keys are removed, and other settings keys stay.
        assertEquals("kept", prefs("settings").getString("other", null))
    }

    @Test
    fun legacyOnboardingNeedsTermsStepTwoUntilCleared() {
        // An AppStepConfirm value of 1 does not yet count as agreeing to the terms; a value of 2
        // does, as the next step shows.
        prefs("AppStepConfirm").edit().putInt("value", 1).commit()
        prefs("Main").edit().putBoolean("IS_TUTORIAL_COMPLETED_BOOLEAN", true).commit()
        var onboarding = call("getLegacyOnboarding") as Bundle
        assertFalse(onboarding.getBoolean("termsAgreed"))
        assertTrue(onboarding.getBoolean("tutorialDone"))

        prefs("AppStepConfirm").edit().putInt("value", 2).commit()
        assertTrue((call("getLegacyOnboarding") as Bundle).getBoolean("termsAgreed"))

        // Clearing resets both the terms step and the tutorial flag.
        call("clearLegacyOnboarding")
        onboarding = call("getLegacyOnboarding") as Bundle
        assertFalse(onboarding.getBoolean("termsAgreed"))
        assertFalse(onboarding.getBoolean("tutorialDone"))
    }
}
