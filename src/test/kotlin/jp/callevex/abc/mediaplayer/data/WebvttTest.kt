/*
 * Feeds WebVTT files from the local server to the thumbnail and subtitle code, then checks the
 * parsed result and what a non-WebVTT file gives. await polls a condition while advancing the main
 * looper and fails after 30 seconds. brokenAt makes requests whose path matches the pattern answer
 * with a text/vtt body that is not WebVTT. dropOverrides clears these overrides after each test
 * because they live on LocalServer, not on the test instance.
 */
package jp.callevex.abc.mediaplayer.data

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import jp.callevex.abc.mediaplayer.data.models.MultiPictureFormat
import jp.callevex.abc.mediaplayer.playercontroller.ContentPlayerSubtitleController
import jp.callevex.abc.mediaplayer.ui.MediaPlayerViewModel
import localserver.LocalServer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** WebVTT seek thumbnails and subtitles as the player reads them, from the local server. */
@RunWith(RobolectricTestRunner::class)
class WebvttTest {
  private val base = LocalServer.start()

  @After
  fun dropOverrides() = LocalServer.overrides.clear()

  private fun await(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition()) {
      if (System.currentTimeMillis() > deadline) throw AssertionError("no $what")
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      Thread.sleep(10)
    }
  }

  private fun brokenAt(path: String) {
    // The path is used as a regular expression, so its dots match any character; the exact paths
    // passed here still match themselves.
    LocalServer.overrides[Regex(path)] = MockResponse().setHeader("Content-Type", "text/vtt").setBody("not a WebVTT file\n")
  }

  @Test
  fun seekThumbnailTilesOfASpriteBecomeOneCueAndABrokenFileGivesNone() {
    val viewModel = MediaPlayerViewModel(ApplicationProvider.getApplicationContext())
    viewModel.loadSeekThumbnail("${base}streaks/vtt/m-vod-1001/thumbnails.vtt")
    // thumbnailCues stays null until loading ends, whether the file is broken or not, and the
    // broken case below relies on this too.
    await("thumbnails") { viewModel.thumbnailCues.value != null }

    // 60 ten-second tiles, 25 (5 x 5) to a sprite: three sprites.
    assertEquals(3, viewModel.thumbnailCues.value!!.size)
    // 265 s lies in the second sprite's span, tiles 25 to 49 or 250 s to 500 s, so its cue starts
    // at 25 x 10 s = 250 000 ms.
    val cue = viewModel.searchForCue(265_000)!!
    assertEquals("${base}streaks/vtt/m-vod-1001/sprite1.jpg", cue.url)
    assertEquals(250_000L, cue.startPosition)
    assertEquals(MultiPictureFormat(5, 5, 160, 90, 10_000L), cue.mpf)

    brokenAt("/streaks/vtt/m-vod-1002/thumbnails.vtt")
    val broken = MediaPlayerViewModel(ApplicationProvider.getApplicationContext())
    broken.loadSeekThumbnail("${base}streaks/vtt/m-vod-1002/thumbnails.vtt")
    await("broken thumbnails") { broken.thumbnailCues.value != null }
    assertTrue(broken.thumbnailCues.value!!.isEmpty())
    // With no cues, even position 0 finds nothing.
    assertNull(broken.searchForCue(0))
  }

  private fun texts(view: View, text: String) = ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

  @Test
  fun subtitlesShowTheCueAtThePositionAndABrokenFileShowsNothing() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val container = FrameLayout(activity).also { activity.setContentView(it) }
    val subtitles = ContentPlayerSubtitleController()
    subtitles.set(container, "${base}streaks/vtt/m-vod-1001/subtitles_ja.vtt")
    // Progress is fed on every poll, so whenever the file finishes loading, the next poll can show
    // the cue for 31 s.
    await("cue at 31 s") { subtitles.onProgress(31_000); texts(container, "Final, full game 2").isNotEmpty() }
    subtitles.onProgress(36_000)
    // Lets the main-thread work from the 36 s update run before the check.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(texts(container, "Final, full game 2").isEmpty())

    brokenAt("/streaks/vtt/m-vod-1001/subtitles_en.vtt")
    val brokenContainer = FrameLayout(activity).also { activity.setContentView(it) }
    ContentPlayerSubtitleController().apply {
      set(brokenContainer, "${base}streaks/vtt/m-vod-1001/subtitles_en.vtt")
      // With nothing to wait for, twenty rounds of progress and looper time give the broken load
      // its chance before the check.
      repeat(20) { onProgress(31_000); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }
    assertTrue(texts(brokenContainer, "Final").isEmpty())
  }
}
