/*
 * Creates the StreaksPlayer native view through the React host, with props aimed at the local
 * server, and then waits for the events the view sends. createView adds a listener that appends
 * each event name and body to events. awaitEvent advances the main looper in 50 ms steps and fails
 * after 30 seconds of wall time.
 */
package expo.modules.streaksplayer

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import java.time.Duration
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StreaksPlayerViewTest {
  private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

  private fun createView(props: Map<String, Any?>): StreaksPlayerView {
    val host = (ApplicationProvider.getApplicationContext<Application>() as ReactApplication).reactHost
    host.addEventListener { _, event, body -> events += event to body }
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    return (host.createView("StreaksPlayer", activity, props) as StreaksPlayerView).also { activity.setContentView(it) }
  }

  private fun awaitEvent(name: String): Map<String, Any?> {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
      // idleFor moves the looper's clock and runs main-thread work due by then; the real sleep
      // gives other threads time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      // The first match wins, so an event recorded earlier in the test also satisfies later waits
      // for the same name.
      events.firstOrNull { it.first == name }?.let { return it.second }
      Thread.sleep(10)
    }
    throw AssertionError("no $name event; got ${events.map { it.first }}")
  }

  @Test
  fun viewWithPropsLoadsTheMediaThroughThePlaybackApiAndReportsPlayback() {
    val base = LocalServer.start()
    createView(mapOf("mediaId" to "ref:1002", "projectId" to "fenberex-vod", "apiKey" to "local-vod-key",
      "baseUrl" to base + "v1", "muted" to true))

    awaitEvent("onStreaksReady")
    awaitEvent("onStreaksPlay")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    // The last progress event after two more looper seconds must show the 90-second duration and
    // at least 1.5 s played.
    val progress = events.last { it.first == "onStreaksProgress" }.second
    assertEquals(90.0, progress["duration"])
    assertTrue(progress["currentTime"] as Double >= 1.5)
  }

  @Test
  fun aViewDetachedAndReattachedLoadsTheMediaAgainAndPlays() {
    val base = LocalServer.start()
    val view = createView(mapOf("mediaId" to "ref:1002", "projectId" to "fenberex-vod", "apiKey" to "local-vod-key",
      "baseUrl" to base + "v1"))
    awaitEvent("onStreaksPlay")
    val content = view.parent as ViewGroup
    content.removeView(view)
    // Cleared first so the waits below see only events from the reattached view, not from the
    // first load.
    events.clear()
    content.addView(view)

    awaitEvent("onStreaksReady")
    awaitEvent("onStreaksPlay")
    // Reattaching must leave one child, not add a second one alongside the first.
    assertEquals(1, view.childCount)
  }

  @Test
  fun aRefusedApiKeyIsReportedAsMediaNotFound() {
    val base = LocalServer.start()
    createView(mapOf("mediaId" to "ref:1002", "projectId" to "fenberex-vod", "apiKey" to "wrong",
      "baseUrl" to base + "v1"))

    assertEquals("MEDIA_NOT_FOUND", awaitEvent("onStreaksError")["code"])
  }

  @Test
  fun withAutoPlayOffTheLoadedMediaWaitsInsteadOfPlaying() {
    val base = LocalServer.start()
    createView(mapOf("autoPlay" to false, "mediaId" to "ref:1002", "projectId" to "fenberex-vod",
      "apiKey" to "local-vod-key", "baseUrl" to base + "v1"))

    awaitEvent("onStreaksReady")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    // Only play events are kept, so the list must be empty two looper seconds after ready.
    assertEquals(emptyList<String>(), events.map { it.first }.filter { it == "onStreaksPlay" })
  }
}
