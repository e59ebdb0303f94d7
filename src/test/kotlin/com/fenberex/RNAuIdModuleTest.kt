/*
 * Calls the RNAuIdModule through the React host under Robolectric, as JavaScript would, and checks
 * what each returned promise settles with. signInReady makes a Custom Tabs browser available,
 * marks the OIDC SDK prepared, initializes the module and resumes the host; openSignIn then waits
 * for the module's sign-in activity and reads the URL it opens in the tab. The tests cover a code
 * sign-in with refresh and cleanup, a custom-URL sign-in the user leaves, and the rejections
 * before setup or without network.
 */
package com.fenberex

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.WritableMap
import com.lanretix.android.lola.client.oidc.AppLinksReceiveActivity
import com.lanretix.android.lola.client.oidc.OidcCustomTabsActivity
import com.lanretix.android.lola.client.oidc.OidcManager
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class RNAuIdModuleTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val host = app.reactHost
    /**
     * The activities the module starts from this plain activity are recorded by Robolectric and
     * read back in openSignIn.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun call(function: String, vararg args: Any?) =
        host.callFunction("RNAuIdModule", function, args.toList()) as CompletableFuture<*>

    /** The device has Chrome with Custom Tabs; the sign-in screen is on, as after prepareForAuthentication. */
    private fun signInReady() {
        // Custom Tabs support is found by querying for a service that handles the
        // CustomTabsService action, so a package without that service and filter would not count.
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = "com.android.chrome"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome"; enabled = true }
        })
        val service = ComponentName("com.android.chrome", "CustomTabsService")
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        // This machine can't reach the sign-in servers, so the connectivity check of the SDK is taken as passed.
        OidcManager.getInstance().setIsPrepared(true)
        // initialize has to resolve first; calls made before it reject with NOT_INITIALIZED, as
        // the last test shows.
        assertEquals(true, call("initialize").settle())
        // Without a resumed host activity, requestAuthentication rejects with NO_ACTIVITY.
        host.onHostResume(activity)
    }

    /** Opens the sign-in: returns the activity that shows it and the URL it opened in the Custom Tab. */
    private fun openSignIn(request: CompletableFuture<*>): Pair<ActivityController<OidcCustomTabsActivity>, Uri> {
        val started = shadowOf(activity)
        var intent: Intent? = null
        // Polls up to 1000 times with 5 ms sleeps, about 5 s, because the module may start the
        // activity after the call returns.
        repeat(1000) { if (intent == null) { intent = started.nextStartedActivity; Thread.sleep(5) } }
        assertEquals(OidcCustomTabsActivity::class.java.name, intent!!.component!!.className)
        val tabs = Robolectric.buildActivity(OidcCustomTabsActivity::class.java, intent).setup()
        val customTab = shadowOf(tabs.get()).nextStartedActivity
        assertEquals("com.android.chrome", customTab.`package`)
        assertFalse(request.isDone)
        return tabs to customTab.data!!
    }

    @Test
    fun requestAuthenticationSignsInWithTokensAndRefreshesThem() {
        signInReady()
        assertEquals(false, call("refreshTokenExists").settle())
        val request = call("requestAuthentication")
        val (tabs, signInUrl) = openSignIn(request)
        assertTrue(signInUrl.toString(), signInUrl.toString().startsWith("https://authz.example/"))

        // The sign-in page sends the browser back to the app's redirect with a code and the request's state.
        val redirect = Uri.parse(signInUrl.getQueryParameter("redirect_uri")).buildUpon()
            .appendQueryParameter("code", "code-1").appendQueryParameter("state", signInUrl.getQueryParameter("state"))
            .build()
        // AppLinksReceiveActivity takes the redirect; the intent started next is passed to the
        // tabs activity as a new intent so the flow can finish.
        Robolectric.buildActivity(AppLinksReceiveActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).setup()
        tabs.newIntent(shadowOf(activity).nextStartedActivity)

        // A token that is missing fails at the String cast, and an empty one fails the check.
        val tokens = (request.settle() as WritableMap).toHashMap()
        listOf("idToken", "accessToken", "auoneToken").forEach { assertTrue(it, (tokens[it] as String).isNotEmpty()) }
        assertEquals(true, call("refreshTokenExists").settle())

        val refreshed = (call("refreshAuthToken").settle() as WritableMap).toHashMap()
        assertNotEquals(tokens["accessToken"], refreshed["accessToken"])

        call("cleanup").settle()
        assertEquals(false, call("refreshTokenExists").settle())
        assertEquals("NEED_RELOGIN", call("refreshAuthToken").rejection())
    }

    @Test
    fun customUrlSignInOpensTheLoginPageAndEndsInCancelWhenTheUserComesBack() {
        signInReady()
        val request = call("requestAuthenticationWithCustomUrl", "https://id.example/login?ctid=1")
        val (tabs, signInUrl) = openSignIn(request)
        assertTrue(signInUrl.toString(), signInUrl.toString().startsWith("https://id.example/login?ctid=1&targeturl="))
        assertTrue(signInUrl.getQueryParameter("targeturl")!!.startsWith("https://authz.example/"))

        // Pausing and resuming the tabs activity with no redirect in between is what the module
        // reads as the user coming back, hence USER_CANCELLED.
        tabs.pause().resume()

        assertEquals("USER_CANCELLED", request.rejection())
    }

    @Test
    fun signInIsRefusedWithoutSdkActivityUrlOrNetwork() {
        assertEquals("NOT_INITIALIZED", call("getVersion").rejection())
        // Before initialize, requestAuthentication reports NO_ACTIVITY rather than
        // NOT_INITIALIZED, so the activity is checked first; resuming the host then exposes the
        // missing initialization.
        assertEquals("NO_ACTIVITY", call("requestAuthentication").rejection())
        host.onHostResume(activity)
        assertEquals("NOT_INITIALIZED", call("requestAuthentication").rejection())

        assertEquals(true, call("initialize").settle())
        assertTrue((call("getVersion").settle() as String).startsWith("06.00.00a_"))
        assertEquals("REQUEST_REJECTED", call("requestAuthenticationWithCustomUrl", "").rejection())
        // The SDK checks that its servers answer before it opens the sign-in; from this machine they don't.
        assertEquals("CONNECTION_ERROR", call("requestAuthentication").rejection())
    }
}
