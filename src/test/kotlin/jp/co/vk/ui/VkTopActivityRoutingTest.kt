/*
 * Calls VKBridge's open functions through the React host and follows the chain of started
 * activities. Each call is expected to start VkTopActivity from MainActivity. The test builds that
 * activity from the captured intent, runs the main looper so its routing happens, and returns
 * whatever it starts next. Every built controller is kept so the @After step can destroy it.
 */
package jp.co.vk.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.MainActivity
import jp.co.garriren.fenberex.core.utils.getParcelable
import jp.co.vk.ui.video.VkVideoActivity
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.live.LiveVideoInfo
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.After

/** VKBridge's open functions as the JavaScript calls them: each starts VkTopActivity, which routes a deep link on. */
@RunWith(RobolectricTestRunner::class)
class VkTopActivityRoutingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The React host comes from the application, so bridge calls reach the same app that
     * MainActivity belongs to.
     */
    private val host = (app as ReactApplication).reactHost
    private lateinit var main: Activity
    private val opened = mutableListOf<ActivityController<VkTopActivity>>()

    @Before
    fun start() {
        // Built before any bridge call; its shadow is where the intent for VkTopActivity is read
        // back.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Points the environment at the local server and its status.json before any open call.
        host.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", LocalServer.start(), "status.json"))
    }

    /** The top screens stay composed until destroyed, and a later test's Compose rule would wait on them. */
    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    /** Calls the function, checks that it started VkTopActivity, creates that and returns what it started in turn. */
    private fun open(function: String, vararg args: Any?): Intent? {
        host.callFunction("VKBridge", function, args.toList())
        val top = shadowOf(main).nextStartedActivity
        assertEquals(VkTopActivity::class.java.name, top.component!!.className)
        val activity = Robolectric.buildActivity(VkTopActivity::class.java, top).setup().also { opened += it }.get()
        // Routing to a player is queued on the main looper after setup. Idling runs it, so
        // nextStartedActivity reflects it, and null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun openVkTopShowsTheTopScreenAlone() {
        // No further activity: openVkTop leaves the top screen on its own.
        assertNull(open("openVkTop"))
    }

    @Test
    fun deepLinksOpenTheirPlayer() {
        val live = open("openVkLive", "g-1")!!
        assertEquals(VkVideoActivity::class.java.name, live.component!!.className)
        assertEquals("g-1", live.getParcelable("live_video_info", LiveVideoInfo::class)!!.gameId!!.value)

        val archive = open("openVkArchive", "g-2", "20240810")!!
        val info = archive.getParcelable("archive_video_info", ArchiveVideoInfo::class)!!
        assertEquals("g-2" to "20240810", info.gameId.value to info.dayId.value)

        // An empty id opens nothing.
        assertNull(open("openVkLive", ""))
    }

    @Test
    fun aRecreatedTopScreenDoesNotOpenItsPlayerAgain() {
        assertEquals(VkVideoActivity::class.java.name, open("openVkLive", "g-1")!!.component!!.className)
        // recreate() builds a new instance with the saved state. After idling, its shadow must
        // show no start, so the deep link is routed only once.
        val top = opened.last().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(top.get()).nextStartedActivity)
    }
}
