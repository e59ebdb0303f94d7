/*
 * Calls the VKBridge module's JavaScript functions through the React host and checks their effects
 * on the Android side: intents started, stored login and user values, the persisted targeting id
 * and the events sent back. The init block adds a listener that keeps only events from VKBridge,
 * in arrival order. openCalls is used both with and without a running activity: with one, each
 * call must start its own intent; without one, none may start.
 */
package expo.modules.vkbridge

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.MainActivity
import com.fenberex.VkWebViewActivity
import com.fenberex.assertSameIntent
import com.fenberex.di.VkModule
import com.fenberex.settle
import java.util.concurrent.CompletableFuture
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistenceImpl
import jp.co.garriren.fenberex.data.remote.api.anyteam.CommentPathKey
import jp.co.garriren.fenberex.legacy.utils.VKBridgeEventEmitter
import jp.co.garriren.fenberex.legacy.utils.getYellUserId
import jp.co.garriren.fenberex.legacy.utils.getYellUserName
import jp.co.garriren.fenberex.legacy.utils.isLoggedIn
import jp.co.vk.ui.VkTopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VKBridgeModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val host = (app as ReactApplication).reactHost
    private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    init {
        host.addEventListener { source, event, body -> if (source == "VKBridge") events += event to body }
    }

    private fun call(function: String, vararg args: Any?) = host.callFunction("VKBridge", function, args.toList())

    /** Each open function with its JavaScript arguments, and the intent it names. */
    private fun openCalls(context: Context) = listOf(
        listOf("openVkTop") to VkTopActivity.createIntent(context),
        listOf("openVkWithCategory", 3) to VkTopActivity.createIntent(context, "3"),
        listOf("openVkLive", "g1") to VkTopActivity.createIntentForGameLive(context, "g1"),
        listOf("openVkExtraLive", "x1") to VkTopActivity.createIntentForExtraLive(context, "x1"),
        listOf("openVkVideo", "v1") to VkTopActivity.createIntentForVideo(context, "v1"),
        listOf("openVkArchive", "g1", "d1") to VkTopActivity.createIntentForArchive(context, "g1", "d1"),
        listOf("openVkNationalArchive", "g1", "d1", "m1") to
            VkTopActivity.createIntentForNationalArchive(context, "g1", "d1", "m1"),
        listOf("openVkPlanningVideoSeries", "v1", "l1") to
            VkTopActivity.createIntentForPlanningVideoSeries(context, "v1", "l1", null),
        listOf("openVkNationalSeries", "https://media-site.example/s/", "l1") to
            VkTopActivity.createIntentForNationalSeries(context, "https://media-site.example/s/", "l1"),
    )

    private fun openWebView(url: String) =
        Robolectric.buildActivity(VkWebViewActivity::class.java, VkWebViewActivity.createIntent(app, url)).setup()

    @Test
    fun openFunctionsStartTheVkTopScreenWithTheIntentTheyName() {
        // The expected intents are built with this running MainActivity as their context.
        val js = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openCalls(js).forEach { (jsCall, expected) ->
            call(jsCall[0] as String, *jsCall.drop(1).toTypedArray())
            // nextStartedActivity removes the intent it returns, so each call's intent is taken
            // off the queue before the next call runs.
            assertSameIntent(expected, shadowOf(app).nextStartedActivity)
        }

        // The web view over the top screen, which opens without animation (the latest started comes first).
        call("openVkWebView", "https://media-site.example/news/")
        assertSameIntent(
            VkWebViewActivity.createIntent(js, "https://media-site.example/news/"),
            shadowOf(app).nextStartedActivity,
        )
        val top = shadowOf(app).nextStartedActivity
        assertSameIntent(VkTopActivity.createIntent(js), top)
        // Other flags may be set too; only this bit is tested.
        assertTrue(top.flags and Intent.FLAG_ACTIVITY_NO_ANIMATION != 0)
    }

    @Test
    fun withoutACurrentActivityOpenFunctionsDoNothing() {
        (openCalls(app).map { it.first } + listOf(listOf("openVkWebView", "https://media-site.example/"))).forEach {
            call(it[0] as String, *it.drop(1).toTypedArray())
        }
        // No activity is built in this test, and a single null read shows that none of the ten
        // calls queued a start.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun settersReachTheCodeThatReadsThem() {
        // Set to true and then to false, so the check cannot pass on a leftover or default value.
        call("setUserLogin", true)
        assertTrue(app.isLoggedIn())
        call("setUserLogin", false)
        assertFalse(app.isLoggedIn())

        call("setVkUserId", "1234")
        call("setVkUserName", "Yell user")
        assertEquals("1234", app.getYellUserId())
        assertEquals("Yell user", app.getYellUserName())

        call("setVkCommentPathKey", "koshien-2026")
        assertEquals(CommentPathKey("koshien-2026"), VkModule.provideCommentPathKey())
    }

    @Test
    fun getVkTargetingIdResolvesThePersistedUniqueId() {
        // getVkTargetingId hands back a CompletableFuture; settle yields its value, here the id
        // string.
        val id = (call("getVkTargetingId") as CompletableFuture<*>).settle() as String
        assertTrue(id.isNotEmpty())
        // A fresh persistence object on the same context reads the same id, so the answer is the
        // stored one.
        assertEquals(VkAuthPersistenceImpl(context = app).uniqueId, id)
    }

    @Test
    fun onVkDismissedFollowsTheLastVkActivityFinishing() {
        val first = openWebView("https://media-site.example/a/")
        // recreate tears down and rebuilds the first activity; that teardown alone must not count
        // as the last VK activity closing.
        first.recreate()
        val second = openWebView("https://media-site.example/b/")
        first.get().finish()
        // finish only marks the activity; the explicit pause, stop and destroy run the lifecycle,
        // which Robolectric does not drive by itself.
        first.pause().stop().destroy()
        // The second web view is still open, so nothing has been sent yet.
        assertTrue(events.isEmpty())

        second.get().finish()
        second.pause().stop().destroy()
        // Exactly one dismissal, with an empty body, once no VK activity is left.
        assertEquals(listOf("onVkDismissed" to emptyMap<String, Any?>()), events)
    }

    @Test
    fun requestLoginSendsTheVkUrlAndClosesTheVkActivities() {
        val web = openWebView("https://media-site.example/a/").get()
        // Runs the work the new activity posted to the main thread before the login request
        // arrives.
        shadowOf(Looper.getMainLooper()).idle()

        // Sent from the native emitter, not from JavaScript; the idle below lets any work posted
        // for it run.
        VKBridgeEventEmitter.emitRequestLogin("https://live.service.example/koshien/")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("onVkRequestLogin" to mapOf("vkUrl" to "https://live.service.example/koshien/")), events)
        assertTrue(web.isFinishing)
    }
}
