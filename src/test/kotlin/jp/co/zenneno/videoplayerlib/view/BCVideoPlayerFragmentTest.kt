/*
 * Drives BCVideoPlayerFragment inside a bare FragmentActivity against the local server. Setup
 * redirects both ApiServiceImp and the Brightcove Catalog there and clears stored survey state.
 * load builds a fresh activity, attaches the fragment with a listener that appends events and
 * errors to shared lists, and calls loadVideo. settle then pumps the main looper until a condition
 * holds. The tests inspect the chosen player type, the controller view, the video view's playback,
 * and the survey dialog along with what it sent and stored.
 */
package jp.co.zenneno.videoplayerlib.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.Catalog
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import java.util.concurrent.TimeUnit
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.data.models.AdInfo
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo
import jp.co.zenneno.videoplayerlib.data.models.VideoInfo
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.co.zenneno.videoplayerlib.data.types.BCAdEvent
import jp.co.zenneno.videoplayerlib.data.types.BCVideoEvent
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode
import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener
import jp.co.zenneno.videoplayerlib.player.playercontroller.LiveVideoController
import jp.co.zenneno.videoplayerlib.player.playercontroller.VodVideoController
import jp.co.zenneno.videoplayerlib.player.playerextend.survey.SurveyDialog
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BCVideoPlayerFragmentTest {
  /**
   * These lists are not reset per load, so every load within one test adds to the same lists. A
   * test that loads twice expects both errors, in load order.
   */
  private val videoEvents = mutableListOf<BCVideoEvent>()
  private val errors = mutableListOf<ErrorCode>()
  /**
   * Reassigned by each load, so survey() and the SurveyInfo checks look at the latest activity.
   */
  private lateinit var activity: FragmentActivity

  @Before
  fun pointTheLibraryAtTheLocalServer() {
    val base = LocalServer.start()
    ApiServiceImp.getInstance().redirectBaseUrl = base
    // Catalog lookups go to the local server's Playback API path, where the fixture videos live.
    Catalog.baseUrl = base + "edge.api.brightcove.com/playback/v1/"
    // Clears the survey state SurveyInfo keeps, so a survey sent or skipped in an earlier test
    // does not change whether the dialog shows.
    SurveyInfo.getInstance(ApplicationProvider.getApplicationContext()).remove()
  }

  /**
   * The config URL defaults to the fixture; passing null is how the missing-config error is
   * provoked.
   */
  private fun params(videoId: String?, videoRefId: String, playerInfoXmlUrl: String? = "https://player-config.example/player_info.xml") =
    VideoPlayerParams().apply {
      accountId = "6200000000001"
      policyKey = "BCpkLocalPolicyKey"
      this.videoId = videoId
      this.videoRefId = videoRefId
      this.playerInfoXmlUrl = playerInfoXmlUrl
    }

  /**
   * Each call builds a new activity, so earlier fragments stay in the activity they were loaded
   * into.
   */
  private fun load(params: VideoPlayerParams): BCVideoPlayerFragment {
    activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val container = FrameLayout(activity).apply { id = View.generateViewId() }
    // A fixed height of 600 px gives the player a laid-out container.
    activity.setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
    val fragment = BCVideoPlayerFragment()
    fragment.setVideoEventListener(object : BCVideoEventListener() {
      override fun onVideoEvent(videoEvent: BCVideoEvent, videoInfo: VideoInfo) {
        videoEvents += videoEvent
      }

      override fun onAdEvent(adEvent: BCAdEvent, videoInfo: VideoInfo, adInfo: AdInfo) {}

      override fun onError(errorcode: ErrorCode) {
        errors += errorcode
      }
    })
    // commitNow runs the transaction at once, so the fragment is attached and has its view before
    // setPlayerAttachView and loadVideo run.
    activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
    fragment.setPlayerAttachView(container)
    fragment.loadVideo(params)
    return fragment
  }

  /**
   * Each round advances Robolectric's main looper by 100 ms, running the tasks that fall due, then
   * sleeps 10 ms so other threads can progress. It gives up once the clock is 30 000 ms past its
   * starting reading. The timeout message lists the collected errors and events.
   */
  private fun settle(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
      if (System.currentTimeMillis() > deadline) throw AssertionError("timed out; errors $errors, events $videoEvents")
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(10)
    }
  }

  /** The controller the fragment shows, once it has made its player. */
  private fun controller(fragment: BCVideoPlayerFragment): View? =
    fragment.requireView().findViewById<ViewGroup>(R.id.bc_player_parts_container).getChildAt(0)

  @Test
  fun theVideosFieldsPickTheCsaiSsaiOrDaiPlayer() {
    // Each Triple pairs (videoId, refId) with the expected player type and controller class; only
    // the fixture behind each id differs.
    for ((ids, type, controllerClass) in listOf(
      Triple("6300000000001" to "vod-csai-001", PlayerType.CSAI_VOD, VodVideoController::class.java),
      Triple("6300000000002" to "vod-ssai-002", PlayerType.SSAI_VOD, VodVideoController::class.java),
      Triple("6300000000003" to "live-003", PlayerType.DAI_LIVE, LiveVideoController::class.java),
    )) {
      val fragment = load(params(ids.first, ids.second))
      settle { fragment.videoView.isPlaying }
      assertEquals(type, fragment.playerType)
      assertEquals(controllerClass, controller(fragment)!!.javaClass)
    }
  }

  @Test
  fun aVideoTheCatalogLacksPlaysItsLiveBackupOrIsReportedNotFound() {
    // No video id, only a ref id. The test expects this to end in the live DAI player with the
    // live controller.
    val backup = load(params(null, "live-005"))
    settle { controller(backup) != null }
    assertEquals(PlayerType.DAI_LIVE, backup.playerType)
    assertEquals(LiveVideoController::class.java, controller(backup)!!.javaClass)

    // The returned fragment is not needed; only the listener's error is checked. The earlier load
    // must have added no error for the list to equal exactly one entry.
    load(params("6399999999999", "no-such-video"))
    settle { errors.isNotEmpty() }
    assertEquals(listOf(ErrorCode.VIDEO_NOT_FOUND), errors)
  }

  @Test
  fun aMissingConfigUrlOrAccountIsReported() {
    // Both loads start before settling. The first lacks a config URL and the second has an empty
    // policy key, and the test expects two distinct errors.
    load(params("6300000000001", "vod-csai-001", playerInfoXmlUrl = null))
    load(params("6300000000001", "vod-csai-001").apply { policyKey = "" })
    settle { errors.size == 2 }
    assertEquals(listOf(ErrorCode.INIT_ERROR, ErrorCode.SYSTEM_ERROR), errors)
  }

  @Test
  fun theVodControllerPlaysPausesSeeksAndMutes() {
    val fragment = load(params("6300000000004", "vod-still-004"))
    settle { fragment.videoView.isPlaying }
    val controller = controller(fragment) as VodVideoController
    // Advancing the looper by 2 s moves playback to exactly 2000 ms, so position follows
    // Robolectric's clock here.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(2000L, fragment.videoView.currentPositionLong)

    controller.playBtn.performClick()
    assertFalse(fragment.videoView.isPlaying)
    controller.playBtn.performClick()
    assertTrue(fragment.videoView.isPlaying)

    // The clock is not advanced between clicks. From 2000 ms, forward leaves the position at 30000
    // and rewind then at 0, the exact values asserted.
    controller.forwardBtn.performClick()
    assertEquals(30000L, fragment.videoView.currentPositionLong)
    controller.rewindBtn.performClick()
    assertEquals(0L, fragment.videoView.currentPositionLong)

    // Muting is checked both in the fragment's flag and in the volume of the ExoPlayer underneath.
    val exoPlayer = (fragment.videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer!!
    controller.muteBtn!!.performClick()
    assertTrue(fragment.isMute)
    assertEquals(0f, exoPlayer.volume)
    controller.muteBtn!!.performClick()
    assertFalse(fragment.isMute)
    assertEquals(1f, exoPlayer.volume)
  }

  /**
   * Null whenever the dialog is not shown in the current activity.
   */
  private fun survey(): SurveyDialog? = activity.supportFragmentManager.findFragmentByTag("surveyDialog") as SurveyDialog?

  /** Loads a video that asks for the survey, answers it (born 1990-03, female, Tokyo) and taps send. */
  private fun sendTheSurvey(): BCVideoPlayerFragment {
    val fragment = load(params("6300000000004", "vod-still-004").apply { enquete = true })
    settle { survey()?.view != null }
    val view = survey()!!.requireView()
    // Spinner positions, not values. The request body checked later confirms which birth date and
    // prefecture they produce.
    view.findViewById<Spinner>(R.id.bc_birth_year_spinner).setSelection(31)
    view.findViewById<Spinner>(R.id.bc_birth_month_spinner).setSelection(3)
    view.findViewById<View>(R.id.bc_female_radio_button).performClick()
    view.findViewById<Spinner>(R.id.bc_prefecture_spinner).setSelection(13)
    // Runs the selection and click callbacks before send reads the form.
    shadowOf(Looper.getMainLooper()).idle()
    view.findViewById<View>(R.id.bc_survey_send_btn).performClick()
    return fragment
  }

  @Test
  fun theSurveyIsSentAndKeptBeforeTheVideoLoads() {
    val fragment = sendTheSurvey()

    settle { controller(fragment) != null }
    // Locked because the server thread appends to requests. The last survey request's body is read
    // as UTF-8.
    val sent = synchronized(LocalServer.requests) { LocalServer.requests.last { it.path == "/survey-api.example/prod" } }.body.readUtf8()
    assertTrue(sent, sent.contains(""""birth":"199003"""") && sent.contains(""""gender":"female"""") && sent.contains(""""address":"tokyo""""))
    assertEquals("tokyo", SurveyInfo.getInstance(activity).loadSurveyInfo()!!.data.address)
  }

  @Test
  fun aSurveyClosedWhileItsSendIsPendingKeepsTheAnswersTheServerTook() {
    val crashes = mutableListOf<Throwable>()
    // Errors RxJava cannot deliver, such as a result arriving after the dialog closed, are
    // collected instead of thrown; the test expects none.
    RxJavaPlugins.setErrorHandler { crashes += it }
    // Delays the response headers by 1 s, so the send is still pending when close is tapped.
    LocalServer.overrides[Regex("/survey-api.example/prod")] = LocalServer.json("""{"result":"ok"}""").setHeadersDelay(1, TimeUnit.SECONDS)
    try {
      sendTheSurvey()
      survey()!!.requireView().findViewById<View>(R.id.bc_survey_close_btn).performClick()

      // Stops at the first crash or as soon as answers are stored; the assertions then require no
      // crash and the stored answers.
      settle { crashes.isNotEmpty() || SurveyInfo.getInstance(activity).loadSurveyInfo() != null }
      assertEquals(emptyList<Throwable>(), crashes)
      assertEquals("tokyo", SurveyInfo.getInstance(activity).loadSurveyInfo()!!.data.address)
    } finally {
      // clear() drops every override, not just the survey one, and passing null restores RxJava's
      // default error handling.
      LocalServer.overrides.clear()
      RxJavaPlugins.setErrorHandler(null)
    }
  }

  @Test
  fun aClosedSurveyIsNotAskedAgainWithin24Hours() {
    val first = load(params("6300000000004", "vod-still-004").apply { enquete = true })
    settle { survey()?.view != null }
    survey()!!.requireView().findViewById<View>(R.id.bc_survey_close_btn).performClick()
    settle { controller(first) != null }
    // Closing without sending stores a skip time, which must fall within the last 60 000 ms.
    assertTrue(System.currentTimeMillis() - SurveyInfo.getInstance(activity).loadSurveySkipTime() in 0..60_000)

    // A second video asking for the survey right after the skip gets no dialog; the test settles
    // on the controller instead.
    val second = load(params("6300000000004", "vod-still-004").apply { enquete = true })
    settle { controller(second) != null }
    assertEquals(null, survey())
  }
}
