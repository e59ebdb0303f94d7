/*
 * Creates BrightcovePlayer views through the React host, with the Brightcove catalog pointed at
 * the local server, records every event the views send, and waits for named events by running the
 * main looper. The tests check the order of playback and ad events, the error code for a refused
 * policy key, reloading after the view is detached and reattached, and the orientation kept across
 * fullscreen.
 */
package expo.modules.brightcoveplayer

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.facebook.react.ReactApplication
import java.time.Duration
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrightcovePlayerViewTest {
  private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

  @Before
  fun pointTheCatalogAtTheLocalServer() {
    // The catalog's base URL is static, so it is set before each test, and the playback host and
    // path become a path on the local server.
    Catalog.baseUrl = LocalServer.start() + "edge.api.brightcove.com/playback/v1/"
  }

  private fun createView(props: Map<String, Any?>): BrightcovePlayerView {
    val host = (ApplicationProvider.getApplicationContext<Application>() as ReactApplication).reactHost
    // Each event's name and body are appended to events, which is a new list for every test
    // instance.
    host.addEventListener { _, event, body -> events += event to body }
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    // Setting the view as content attaches it to a window.
    return (host.createView("BrightcovePlayer", activity, props) as BrightcovePlayerView).also { activity.setContentView(it) }
  }

  /**
   * Advances the main looper in 50 ms steps and sleeps 10 ms of real time between steps, so
   * answers from other threads can arrive; it gives up after 30 seconds and reports the event
   * names seen.
   */
  private fun awaitEvent(name: String): Map<String, Any?> {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      events.firstOrNull { it.first == name }?.let { return it.second }
      Thread.sleep(10)
    }
    throw AssertionError("no $name event; got ${events.map { it.first }}")
  }

  @Test
  fun aVideoIdPlaysItsPreRollThenTheVideoToItsEndMuted() {
    val view = createView(mapOf("adTagUrl" to "https://ads.example/vod/preroll", "videoId" to "6300000000001",
      "accountId" to "6200000000001", "policyKey" to "BCpkLocalPolicyKey"))

    awaitEvent("onBrightcoveComplete")
    // Progress events are left out, so only the order of the other events is compared.
    val names = events.map { it.first }.filter { it != "onBrightcoveProgress" }
    assertEquals(listOf("onBrightcoveReady", "onBrightcoveAdStart", "onBrightcoveAdComplete", "onBrightcovePlay",
      "onBrightcoveComplete"), names)
    // The last progress event reports 4.0 s of a 4.0 s video, so playback ran to the end.
    assertEquals(mapOf("currentTime" to 4.0, "duration" to 4.0), events.last { it.first == "onBrightcoveProgress" }.second)
    val display = (view.getChildAt(0) as BrightcoveExoPlayerVideoView).videoDisplay as ExoPlayerVideoDisplayComponent
    // A volume of 0 on the ExoPlayer means the video played muted.
    assertEquals(0f, display.exoPlayer!!.volume)
  }

  @Test
  fun aPolicyKeyTheAccountRefusesIsReportedAsVideoNotFound() {
    createView(mapOf("videoId" to "6300000000001", "accountId" to "6200000000001", "policyKey" to "wrong"))

    assertEquals("VIDEO_NOT_FOUND", awaitEvent("onBrightcoveError")["code"])
  }

  @Test
  fun aViewDetachedAndReattachedLoadsTheVideoAgainAndPlays() {
    val view = createView(mapOf("videoId" to "6300000000001", "accountId" to "6200000000001",
      "policyKey" to "BCpkLocalPolicyKey"))
    awaitEvent("onBrightcovePlay")
    val content = view.parent as ViewGroup
    content.removeView(view)
    // Events are cleared so the waits below see only what follows the reattach.
    events.clear()
    content.addView(view)

    awaitEvent("onBrightcoveReady")
    awaitEvent("onBrightcovePlay")
    // A single child shows that the reload did not add a second player view.
    assertEquals(1, view.childCount)
  }

  @Test
  fun leavingFullscreenRestoresTheOrientationTheActivityHadBefore() {
    val view = createView(emptyMap())
    val activity = view.context as Activity
    val before = activity.requestedOrientation

    view.enterFullscreen()
    // Fullscreen asks for sensor landscape, and leaving it puts back the value read before.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
    view.exitFullscreen()
    assertEquals(before, activity.requestedOrientation)
  }
}
