/*
 * Hosts MediaPlayerFragment in a plain AppCompatActivity with params aimed at the local server,
 * records what its video listener reports and polls the screen until it reaches the expected
 * state. open builds the activity, attaches the fragment with both listeners and commits at once.
 * await advances the main looper until a condition holds, and on a 30-second timeout it fails with
 * the controller and recorded events. controller reads the controller view from a fixed slot of
 * the fragment layout, and played looks for a PLAY lifecycle event.
 */
package jp.callevex.abc.mediaplayer.ui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenberex.R
import java.time.Duration
import jp.callevex.abc.mediaplayer.data.entities.AppConfigEntity
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.data.parsers.AppConfigXmlParser
import jp.callevex.abc.mediaplayer.data.models.VideoMediaInfo
import jp.callevex.abc.mediaplayer.data.types.ErrorCode
import jp.callevex.abc.mediaplayer.data.types.PlayerLifecycleEvent
import jp.callevex.abc.mediaplayer.data.types.STRPVideoPlayerEvent
import jp.callevex.abc.mediaplayer.listener.PlayerEventListener
import jp.callevex.abc.mediaplayer.listener.VideoEventListener
import jp.callevex.abc.mediaplayer.playercontroller.AdControllerView
import jp.callevex.abc.mediaplayer.playercontroller.LiveVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.VodVideoControllerView
import jp.callevex.abc.mediaplayer.settings.SettingsBottomSheetFragment
import jp.callevex.abc.mediaplayer.shared.models.RelatedVideoItem
import jp.melrovio.streaksplayer.dai.DAILifecycleEvent
import jp.melrovio.streaksplayer.model.STRAd
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The STREAKS player screen as the VK player creates it: "media_params" and the two listeners. */
@RunWith(RobolectricTestRunner::class)
class MediaPlayerFragmentTest {
  val videoEvents = mutableListOf<STRPVideoPlayerEvent>()
  /**
   * Ad event types in arrival order; an entry is null where an ad event carries no ad or no type.
   */
  val adEvents = mutableListOf<STRAd.STRAdEventType?>()
  val errors = mutableListOf<ErrorCode>()
  /**
   * Set by open and read by controller and the tests, so open must run first.
   */
  lateinit var fragment: MediaPlayerFragment

  fun open(mediaId: String, project: String, apiKey: String): MediaPlayerFragment {
    // removeSuffix drops the final slash from the base URL that start returns, so the host is
    // passed without it.
    val host = LocalServer.start().removeSuffix("/")
    val built = Robolectric.buildActivity(AppCompatActivity::class.java)
    // The theme goes on the built activity before setup, so it already applies when onCreate runs.
    built.get().setTheme(R.style.AppTheme)
    val activity = built.setup().get()
    val container = FrameLayout(activity).apply { id = View.generateViewId() }
    activity.setContentView(container)
    fragment = MediaPlayerFragment().apply {
      arguments = Bundle().apply {
        putParcelable("media_params", MediaPlayerParams(videoMediaInfo = VideoMediaInfo(mediaId, "", project, apiKey, host),
          muted = true))
      }
      // The player listener ignores every callback; the tests watch only the video listener.
      setPlayerEventListener(object : PlayerEventListener {
        override fun onFullscreenClick() {}
        override fun stopPictureInPicture() {}
        override fun showController() {}
        override fun hideController() {}
        override fun onZoomSeekModeEntered() {}
        override fun onZoomSeekModeExited() {}
        override fun onRelatedVideoSelected(videoItem: RelatedVideoItem) {}
      })
      setVideoEventListener(object : VideoEventListener {
        override fun onVideoEvent(event: STRPVideoPlayerEvent) { videoEvents += event }
        override fun onAdEvent(event: STRPVideoPlayerEvent) { (event as? STRPVideoPlayerEvent.OnAdEvent)?.let { adEvents += it.ad?.eventType } }
        override fun onProgressChange(position: Long) {}
        override fun onSeekExec(seekPosition: Long) {}
        override fun onSeekComplete() {}
        override fun onError(error: ErrorCode) { errors += error }
        override fun onReceiveLifecycleEvent(event: DAILifecycleEvent) {}
      })
    }
    // commitNow runs the transaction at once, so the fragment's view exists when open returns.
    activity.supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNow()
    return fragment
  }

  fun await(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition()) {
      if (System.currentTimeMillis() > deadline) throw AssertionError("no $what: ${controller()} $videoEvents $errors")
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      Thread.sleep(10)
    }
  }

  /**
   * The controller is the first child of the fragment root's fourth child; null means that slot is
   * empty, and the casts fail if the layout order changes.
   */
  fun controller(): View? = ((fragment.view as ViewGroup).getChildAt(3) as ViewGroup).getChildAt(0)

  fun played() = videoEvents.any { (it as? STRPVideoPlayerEvent.OnReceiveLifecycleEvent)?.event == PlayerLifecycleEvent.PLAY }

  @Test
  fun anAppConfigWithAnEmptyPlayerLogUrlKeepsItsOtherUrls() {
    val configs = mutableMapOf<String, AppConfigEntity>()
    // The first log URL item is empty; the parse must still succeed, keep the ad tag URL and keep
    // only the non-empty log URL.
    assertTrue(AppConfigXmlParser.parseAppConfig("<r><configs><config id=\"vod\"><adTagXmlUrl><android>https://ads.example/tags.xml</android></adTagXmlUrl>" +
      "<abcPlayerLogUrl><android><item/><item>https://log.example/play</item></android></abcPlayerLogUrl></config></configs></r>", configs))
    assertEquals("https://ads.example/tags.xml", configs["vod"]!!.adTagXmlUrl)
    assertEquals(listOf("https://log.example/play"), configs["vod"]!!.logStreamUrls)
  }

  @Test
  fun aVodWithAPreRollShowsTheAdControllerThenTheVodController() {
    open("ref:1003", "fenberex-vod", "local-vod-key")

    await("ad controller with the ad's length") {
      // Waits for an AdControllerView in the slot whose seek bar max is 15 000, the ad's length in
      // milliseconds.
      controller()?.takeIf { it is AdControllerView }?.findViewById<SeekBar>(jp.callevex.abcmediaplayermodule.R.id.ad_seek_bar)?.max == 15_000
    }
    assertTrue(STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED in adEvents)

    // Fifteen seconds of looper time, the ad's length, carry playback past the pre-roll.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
    await("vod controller after the ad") { controller() is VodVideoControllerView && played() }
    assertTrue(STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED in adEvents)
    assertEquals("01:00", controller()!!.findViewById<TextView>(jp.callevex.abcmediaplayermodule.R.id.video_duration).text)
    assertTrue((controller() as VodVideoControllerView).isShowing)
  }

  /** Opens the settings sheet from the VOD controller and picks the choice with this text in the row with that one. */
  fun choose(setting: String, choice: String) {
    // Opens the sheet; the idle lets pending main-thread work, such as showing the sheet, run
    // before the search.
    controller()!!.findViewById<View>(jp.callevex.abcmediaplayermodule.R.id.settings_btn).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val sheet = fragment.childFragmentManager.findFragmentByTag("settings") as SettingsBottomSheetFragment
    fun row(text: String): View {
      // Each search first lays out the dialog window at 1080 wide and at most 1920 tall, so the
      // search runs over a measured, laid-out tree.
      val decor = sheet.dialog!!.window!!.decorView
      decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
      decor.layout(0, 0, 1080, decor.measuredHeight)
      val found = ArrayList<View>().also { decor.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
      // findViewsWithText matches any text containing the string, so the exact-text filter picks
      // the label itself. The walk up its parents then stops at the first view with a click
      // listener, and either first throws if nothing fits.
      return generateSequence(found.first { (it as TextView).text == text }) { it.parent as? View }
        .first { it.hasOnClickListeners() }
    }
    row(setting).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    row(choice).performClick()
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun theSettingsSheetChangesSpeedQualityAndSubtitles() {
    open("ref:1001", "fenberex-vod", "local-vod-key")
    await("vod playback") { controller() is VodVideoControllerView && played() }

    choose("再生速度", "1.5")
    // Picking 1.5 in the speed row changes the player's current playback rate.
    assertEquals(1.5f, fragment.mediaPlayer!!.getCurrentPlaybackRate())

    choose("画質", "Low")
    assertEquals(4, fragment.currentVideoQuality)

    choose("字幕", "日本語")
    assertEquals("日本語", fragment.currentSubtitleTrack?.label)
    // The subtitle overlay is the fragment root's second child.
    val subtitles = (fragment.view as ViewGroup).getChildAt(1) as ViewGroup
    // Held inside the first cue (0-5 s) while the WebVTT loads, however long that takes.
    fragment.mediaPlayer!!.run { pause(); seekTo(1_000) }
    await("subtitle text") {
      ArrayList<View>().also { subtitles.findViewsWithText(it, "Final, full game 1", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
    }
  }

  @Test
  fun aLiveMediaShowsTheLiveController() {
    open("ref:2001", "fenberex-live", "local-live-key")

    await("live playback") { controller() is LiveVideoControllerView && played() }
    // Muted because open passes muted = true in the params.
    assertTrue(fragment.isMute())
  }

  @Test
  fun aMediaTheApiRefusesIsAnErrorAndNoPlayer() {
    open("ref:9999", "fenberex-vod", "local-vod-key")

    await("error message") { fragment.viewModel.errorMessage.value != null }
    // A refused media id leaves no player and nothing in the controller slot.
    assertEquals(null, fragment.mediaPlayer)
    assertEquals(null, controller())
  }
}
