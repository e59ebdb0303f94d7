/*
 * Builds a PlayerMonitor or MonitorDelegate whose adapter names monitor.example as host, registers
 * a listener that records init, start and stop as strings, and compares the sequence a series of
 * calls produces. The adapter's initializer also redirects StreaksHttpDataSource to the local
 * server and installs an override answering every monitor.example path with "OK". That setup runs
 * on field initialization, before any test builds a monitor.
 */
package jp.melrovio.streaksplayer.monitor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource
import jp.melrovio.streaksplayer.model.STRSource
import localserver.LocalServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/**
 * The STREAKS SDK's analytics monitor and the beacons it makes. They go to the local server, which answers them; the
 * main looper is not run, so the answers are not read.
 */
@RunWith(RobolectricTestRunner::class)
class MonitorTest {
  private val context = ApplicationProvider.getApplicationContext<Context>()
  private val events = mutableListOf<String>()
  private val recorder = object : MonitorLoader.MonitorEventListener {
    override fun onInit(params: Map<*, *>?) { events += "init" }
    override fun onStart(params: Map<*, *>?) { events += "start" }
    override fun onStop(params: Map<*, *>?) { events += "stop" }
  }

  private val adapter = object : DefaultInfoAdapter(context) {
    override fun getHost() = "monitor.example"
    override fun isDebug() = false
  }.also {
    StreaksHttpDataSource.redirectBaseUrl = LocalServer.start()
    // The escaped dot makes the regex match the literal host followed by any path.
    LocalServer.overrides[Regex("/monitor\\.example/.*")] = MockResponse().setBody("OK")
  }

  /** A source whose media carries analytics settings, as the Playback API gives them. */
  private fun source(url: String) = object : STRSource(url, DeliveryMethod.HLS) {
    // The non-null return value is what this source relies on to carry analytics settings.
    override fun getMetrics(): Any = "metrics"
  }

  @Test
  fun aNewSourceStopsTheOldSessionAndStartsItsTimesAfresh() {
    val monitor = PlayerMonitor(context, adapter, "ua")
    monitor.addEventListener(recorder)
    monitor.onSourceChange(source("https://cdn.example/1.m3u8"), false)
    monitor.triggerStart()
    // The view timer runs for 5 seconds of shadowed clock time before the source changes.
    monitor.viewTimer.start()
    ShadowSystemClock.advanceBy(Duration.ofSeconds(5))

    monitor.onSourceChange(source("https://cdn.example/2.m3u8"), true)

    // The old session stops and the new source's init follows; the timer is expected to read 0
    // rather than 5000 ms.
    assertEquals(listOf("init", "start", "stop", "init"), events)
    assertEquals(0L, monitor.viewTimer.duration)
  }

  @Test
  fun aStoppedPlayerReportsNothingUntilItStartsAgain() {
    val delegate = MonitorDelegate(context, adapter, "ua")
    // A player index of 0 with no player object.
    delegate.setPlayer(0, null)
    delegate.addEventListener(recorder)

    // Stopping before any media is set means the first media change records nothing. Only the
    // start and the media change after it account for the expected init and start.
    delegate.notifyStop()
    delegate.onCurrentMediaSet(source("https://cdn.example/1.m3u8"))
    delegate.notifyStart()
    delegate.onCurrentMediaSet(source("https://cdn.example/2.m3u8"))

    assertEquals(listOf("init", "start"), events)
  }
}
