/*
 * Embeds a native video player in a React Native view and reports its state to JavaScript through
 * event dispatchers. Props arrive through setters. Once media id, project id, api key and base url
 * are all non-empty, the view builds a playback controller, fetches the media through a playback
 * API callback and prepares it. A listener and a 500 ms progress loop then emit playback, ad and
 * error events. Picture-in-picture moves the player view into an overlay on the Activity content
 * view and back, and a 30 s poll can cover it with an image once a remote status says the stream
 * ended. Fullscreen and auto-rotation share the flags isFullscreen, isAutoRotationTransition and
 * waitingForPortrait, driven by configuration changes, an orientation sensor listener and the
 * system auto-rotate setting, while companion weak references let Activity callbacks reach the
 * playing and PiP instances.
 */
package expo.modules.streaksplayer

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Rational
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.PlaybackException
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.views.ExpoView
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.imaad.STRAdLoadException
import jp.melrovio.streaksplayer.model.STRAd
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter
import jp.melrovio.streaksplayer.player.AdParams
import jp.melrovio.streaksplayer.player.PlaybackParams
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import jp.melrovio.streaksplayer.streaks_api.StreaksApiHelper
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings
import jp.melrovio.streaksplayer.widget.STRPlayerView
import org.json.JSONObject
import timber.log.Timber
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * All state is per instance except the two companion weak references. Public commands marshal
 * their work to the main thread through runOnMainThread, and this view consumes every touch so the
 * player's native controls never receive one.
 */
class StreaksPlayerView(
  context: Context,
  appContext: AppContext
) : ExpoView(context, appContext) {

  // Event dispatchers
  private val onStreaksReady by EventDispatcher()
  private val onStreaksPlay by EventDispatcher()
  private val onStreaksPause by EventDispatcher()
  private val onStreaksProgress by EventDispatcher()
  private val onStreaksSeek by EventDispatcher()
  private val onStreaksEnd by EventDispatcher()
  /**
   * Error events carry a code (INIT_ERROR, PLAYBACK_ERROR, AD_ERROR, MEDIA_NOT_FOUND or PIP_ERROR)
   * and a message that falls back to fixed text when the exception has none.
   */
  private val onStreaksError by EventDispatcher()
  private val onStreaksAdStart by EventDispatcher()
  private val onStreaksAdEnd by EventDispatcher()
  private val onStreaksPiPStart by EventDispatcher()
  private val onStreaksPiPEnd by EventDispatcher()
  private val onStreaksFullscreenChange by EventDispatcher()

  // View references
  private var playerView: STRPlayerView? = null
  /**
   * Null until initializePlayer builds it and again after cleanup; every use is null-safe, so
   * commands sent before the media loads are silently ignored.
   */
  private var playerController: STRPlayBackController? = null

  // Props
  private var mediaId: String = ""
  /**
   * These four strings gate tryLoadMedia, which treats an empty value as not yet set.
   */
  private var projectId: String = ""
  private var apiKey: String = ""
  private var baseUrl: String = ""
  /**
   * Read only when media arrives, where it is added to the ad fields; changing it later does not
   * affect media already loaded.
   */
  private var category: String? = null
  /**
   * Read once in onGetMedia for PlaybackParams, so a change after the media has loaded does not
   * affect the current playback.
   */
  private var autoPlay: Boolean = true
  /**
   * true maps to volume 0 and false to 1; applied in onGetMedia, and immediately by setMutedProp
   * and setMuted when a controller exists.
   */
  private var muted: Boolean = true
  /**
   * Checked only when enterPiP runs, so disabling it does not end a PiP session already open.
   */
  private var enablePiP: Boolean = true
  private var enableSpeedControl: Boolean = true
  /**
   * Read only inside initializePlayer, so it must be set before the last of the four source props
   * becomes non-empty.
   */
  private var enableAds: Boolean = true
  /**
   * The monitor adapter's getters read param1, param2 and param3 from this field each time they
   * run, so a later setMetricsParams is seen by calls made after it without rebuilding the
   * controller.
   */
  private var metricsParams: Map<String, String> = emptyMap()

  fun setMetricsParams(value: Map<String, String>) {
    metricsParams = value
    if (value.isNotEmpty()) {
      Timber.d("[StreaksMetrics] customParams=%s", value)
    }
  }

  // State tracking
  private var isMediaLoaded = false
  private var currentMedia: STRMedia? = null
  /**
   * Refreshed only by the progress loop; seekTo reports it as the seek start.
   */
  private var currentTimeMs: Long = 0
  private var durationMs: Long = 0
  /**
   * Set by both the manual and the auto-rotation fullscreen paths, and guards each enter and exit
   * against running twice.
   */
  private var isFullscreen = false

  // Ad state
  private var isInAdMode = false
  /**
   * The ad fields stay zero or null until onAdEvent reports a positive duration while in ad mode,
   * and onAdModeChanged resets them all when ad mode ends.
   */
  private var currentAdDuration: Double = 0.0
  private var currentClickThroughUrl: String? = null
  private var currentAdTotal: Int = 0
  /**
   * Besides feeding the event, the stored position lets onAdEvent tell when a new ad in the pod
   * has begun.
   */
  private var currentAdPosition: Int = 0

  /**
   * Builds the onStreaksAdStart payload: adDuration always, clickThroughUrl when known, and the
   * pod counts only when both are above zero. Example: during the second of three ads lasting 15.0
   * s it yields adDuration 15.0, adTotal 3 and adPosition 2; before any onAdEvent it yields only
   * adDuration 0.0.
   */
  private fun adStartEventData(): Map<String, Any> = mutableMapOf<String, Any>(
    "adDuration" to currentAdDuration,
  ).apply {
    currentClickThroughUrl?.let { this["clickThroughUrl"] = it }
    if (currentAdTotal > 0 && currentAdPosition > 0) {
      this["adTotal"] = currentAdTotal
      this["adPosition"] = currentAdPosition
    }
  }

  /**
   * Kotlin runs initializers in source order, so this block runs before mainHandler,
   * controllerViews and progressHandler below are assigned; setupPlayerView must therefore not
   * touch them.
   */
  init {
    setBackgroundColor(Color.BLACK)
    setupPlayerView()
  }

  // Handler for main thread operations
  private val mainHandler = Handler(Looper.getMainLooper())

  // Controller views to hide
  private var controllerViews: MutableList<View> = mutableListOf()
  /**
   * Ensures setupControllerVisibilityBlocker attaches its listeners once per player view;
   * onAttachedToWindow resets it when it builds a fresh view.
   */
  private var visibilityBlockerSetup = false

  // Progress tracking
  private val progressHandler = Handler(Looper.getMainLooper())
  /**
   * Non-null only while the progress loop is scheduled.
   */
  private var progressRunnable: Runnable? = null

  /**
   * Creates a player view that fills this layout; runs from init and again when onAttachedToWindow
   * finds the previous view released by cleanup.
   */
  private fun setupPlayerView() {
    // Create player view with layout that fills parent
    playerView = STRPlayerView(context).apply {
      layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      // Hide default controls immediately
      setShowControllerTimeOutMillis(1) // Nearly instant hide
    }
    addView(playerView)
  }

  // Hide the native buffering ProgressBars
  private fun hideNativeBufferingIndicator() {
    // Searches the whole player view tree, because where the indicator sits in it is not known
    // here.
    playerView?.let { view ->
      findAndHideProgressBars(view)
    }
  }

  /**
   * Depth-first walk that sets every ProgressBar under viewGroup to GONE. Any exception ends the
   * walk silently, and bars hidden before it stay hidden.
   */
  private fun findAndHideProgressBars(viewGroup: ViewGroup) {
    try {
      for (i in 0 until viewGroup.childCount) {
        val child = viewGroup.getChildAt(i)

        // Hide every ProgressBar
        if (child is ProgressBar) {
          child.visibility = View.GONE
        }

        // Recursively search in child ViewGroups
        if (child is ViewGroup) {
          findAndHideProgressBars(child)
        }
      }
    } catch (e: Exception) {
    }
  }

  // Props setters
  fun setMediaId(value: String) {
    mediaId = value
    // Each of the four source setters retries the load, so the props may arrive in any order; the
    // one that makes all four non-empty triggers the load.
    tryLoadMedia()
  }

  fun setProjectId(value: String) {
    projectId = value
    tryLoadMedia()
  }

  fun setApiKey(value: String) {
    apiKey = value
    tryLoadMedia()
  }

  fun setBaseUrl(value: String) {
    baseUrl = value
    tryLoadMedia()
  }

  fun setCategory(value: String?) {
    category = value
  }

  fun setAutoPlay(value: Boolean) {
    autoPlay = value
  }

  fun setMutedProp(value: Boolean) {
    muted = value
    // Takes effect at once if a controller exists; otherwise loadMedia applies the stored value
    // when the media arrives.
    playerController?.setVolume(if (value) 0f else 1f)
  }

  fun setEnablePiP(value: Boolean) {
    enablePiP = value
  }

  fun setEnableSpeedControl(value: Boolean) {
    enableSpeedControl = value
  }

  fun setEnableAds(value: Boolean) {
    enableAds = value
  }

  /**
   * Main-thread handler that drives the end-of-stream poll while the Activity is in PiP.
   */
  private val pipEndWatchHandler = Handler(Looper.getMainLooper())
  private var pipEndWatchRunnable: Runnable? = null
  /**
   * Once true, later polls do nothing until startPipEndWatch clears it on the next PiP entry.
   */
  private var pipEndCoverShown = false
  /**
   * Non-null only while the player view sits in the PiP overlay. showPiPEndCover also compares
   * against it to drop a cover that arrives after the overlay was replaced.
   */
  private var pipOverlay: FrameLayout? = null
  /**
   * Keys read are url, coverImageUrl and kind, plus the optional liveId and authorization; an
   * empty string for an optional key counts as absent.
   */
  private var pipEndWatch: Map<String, String>? = null

  fun setPipEndWatch(config: Map<String, String>) {
    // Takes effect at the next poll; no request runs until PiP has been entered.
    pipEndWatch = config
  }

  /**
   * Cancels any earlier poll, clears the shown flag and schedules the first check one full
   * interval later rather than at once. Each run reschedules itself until stopPipEndWatch removes
   * it.
   */
  private fun startPipEndWatch() {
    stopPipEndWatch()
    pipEndCoverShown = false
    pipEndWatchRunnable = object : Runnable {
      override fun run() {
        checkPipEndWatch()
        pipEndWatchHandler.postDelayed(this, PIP_END_WATCH_INTERVAL_MS)
      }
    }
    pipEndWatchHandler.postDelayed(pipEndWatchRunnable!!, PIP_END_WATCH_INTERVAL_MS)
  }

  private fun stopPipEndWatch() {
    pipEndWatchRunnable?.let { pipEndWatchHandler.removeCallbacks(it) }
    pipEndWatchRunnable = null
  }

  /**
   * Returns without a request unless a config, url, coverImageUrl and a non-empty kind are present
   * and no cover is shown yet. The fetch and parse run on a new thread so the main thread never
   * waits on the 10 s connect and 10 s read timeouts.
   */
  private fun checkPipEndWatch() {
    val cfg = pipEndWatch ?: return
    if (pipEndCoverShown) return
    val url = cfg["url"] ?: return
    val coverImageUrl = cfg["coverImageUrl"] ?: return
    val liveId = cfg["liveId"]?.takeIf { it.isNotEmpty() }
    val authorization = cfg["authorization"]?.takeIf { it.isNotEmpty() }
    val kind = cfg["kind"]?.takeIf { it.isNotEmpty() }
    if (kind == null) {
      Timber.w("[StreaksPiP] endWatch kind missing")
      return
    }

    Thread {
      try {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        authorization?.let { conn.setRequestProperty("Authorization", it) }
        // Reads the whole body as text. For an error status, HttpURLConnection throws from
        // inputStream, so the catch below logs it and the next poll tries again.
        val json = conn.inputStream.bufferedReader().use { it.readText() }
        conn.disconnect()

        // 共通: response 配下を取り出す
        val responseObj = JSONObject(json).optJSONObject("response")

        // kind selects where the status lives and which values mean still live. When no response
        // object is present, inhighInfo and eventGame count as not ended, but inhighCurrentLive
        // counts as ended.
        val ended = when (kind) {
          "inhighInfo" -> {
            // live_status が 1 以外なら ended 判定。
            // 値は数値を想定するが、文字列にも一応対応する。
            var result = false
            // Takes the first lives entry whose live_id, compared as text, equals liveId. If
            // liveId is absent or no entry matches, the result stays false. Example: live_id 42
            // with live_status 2 and liveId "42" gives ended true.
            val lives = responseObj?.optJSONArray("lives")
            if (lives != null) {
              for (i in 0 until lives.length()) {
                val item = lives.optJSONObject(i) ?: continue
                val itemLiveId = item.opt("live_id")
                if (itemLiveId?.toString() == liveId) {
                  // optInt also parses a numeric string and falls back to 1 when the field is
                  // missing or not a number, and 1 counts as still live.
                  val status = item.optInt("live_status", 1)
                  result = status != 1
                  break
                }
              }
            }
            result
          }
          "inhighCurrentLive" -> {
            // live_status が 1 以外（live が無い場合も含む）なら ended 判定。
            // 値は数値を想定するが、文字列にも一応対応する。
            val live = responseObj?.optJSONObject("live")
            // A missing live object makes status null, and null != 1 is true, so a response with
            // no live counts as ended.
            val status = live?.optInt("live_status", 1)
            status != 1
          }
          "eventGame" -> {
            // status が 0, 1 以外なら ended 判定
            // 値は数値を想定するが、文字列にも一応対応する。
            val info = responseObj?.optJSONObject("gameinfo")
            // Status 0, status 1 and a missing gameinfo all count as not ended; status 2, for
            // example, counts as ended.
            val status = info?.optInt("status", 1) ?: 1
            status != 0 && status != 1
          }
          else -> {
            Timber.w("[StreaksPiP] endWatch unknown kind: %s", kind)
            false
          }
        }

        Timber.d("[StreaksPiP] endWatch checked: ended=%s", ended)

        // The flag is checked and set again before the cover is shown, so every later poll returns
        // early in checkPipEndWatch.
        if (ended && !pipEndCoverShown) {
          pipEndCoverShown = true
          showPiPEndCover(coverImageUrl)
        }
      } catch (e: Exception) {
        Timber.e(e, "[StreaksPiP] endWatch request failed")
      }
    }.start()
  }

  /**
   * Downloads and decodes the cover on a background thread, then on the main thread pauses
   * playback, hides the player view and lays the image over the overlay. If the overlay has been
   * removed or replaced in the meantime, nothing happens. A failed download still pauses and hides
   * the player, leaving the overlay's black background.
   */
  private fun showPiPEndCover(imageUrl: String) {
    val overlay = pipOverlay ?: return
    Thread {
      val bitmap = try {
        URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
      } catch (e: Exception) {
        Timber.e(e, "[StreaksPiP] end cover download failed: %s", imageUrl)
        null
      }
      runOnMainThread {
        if (pipOverlay !== overlay) return@runOnMainThread
        playerController?.pause()
        playerView?.visibility = View.INVISIBLE
        if (bitmap != null) {
          val imageView = ImageView(context).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT
            )
          }
          overlay.addView(imageView)
        }
        Timber.d("[StreaksPiP] end cover shown (bitmap=%s)", bitmap != null)
      }
    }.start()
  }

  // Lifecycle
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // After a detach released the player, a reattach sets it up again and reloads the media.
    if (playerView == null) {
      // Resetting these lets tryLoadMedia and the controller hiding start over against the new
      // view tree.
      isMediaLoaded = false
      controllerViews.clear()
      visibilityBlockerSetup = false
      setupPlayerView()
      tryLoadMedia()
    }
    // Baseline for onConfigurationChanged, which reacts only when the orientation differs from
    // this value.
    lastConfigOrientation = resources.configuration.orientation
    // Posted so the work runs after attachment completes; enableAutoRotation is checked again
    // because it may change before the message runs.
    post {
      if (!enableAutoRotation) return@post
      // オートローテーション設定: アイドル時の方向を適用
      if (!isFullscreen && !isAutoRotationTransition && !waitingForPortrait) {
        applyIdleOrientation()
      }
      startOrientationListener()
      startAutoRotateSettingObserver()
    }
  }

  /**
   * Always stops the rotation watchers. The player is torn down only when no fullscreen switch
   * happened within FULLSCREEN_TRANSITION_DELAY_MS, so a detach during that window keeps the
   * player and its state. Otherwise it leaves fullscreen, moves the view back from PiP, releases
   * the player and, with auto-rotation on, forces portrait.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stopAutoRotateSettingObserver()
    stopOrientationListener()

    // Exit fullscreen and restore orientation (skip during auto-rotation transition)
    if (!isAutoRotationTransition) {
      if (isFullscreen) {
        isFullscreen = false
        getActivity()?.let { activity ->
          activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          showSystemBars(activity)
          redispatchInsetsAfterExit(activity)
        }
        // Removing the callback stops it from taking back presses for a view that is being
        // released.
        backPressedCallback?.remove()
        backPressedCallback = null
      }
      // The view comes back from the PiP overlay before cleanup removes it from this layout. The
      // second call inside cleanup then returns at once, since pipOverlay is null by then.
      restoreFromPiP()
      cleanup()
      if (enableAutoRotation) {
        getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      }
    }
  }

  private fun tryLoadMedia() {
    // Media loads at most once per player set-up, after all four of mediaId, projectId, apiKey and
    // baseUrl are non-empty. Later changes to these props do not reload.
    if (isMediaLoaded || mediaId.isEmpty() || projectId.isEmpty() || apiKey.isEmpty() || baseUrl.isEmpty()) {
      return
    }

    // Set before any work, so a failed init or load is not retried on later prop changes; only a
    // reattach after cleanup clears the flag.
    isMediaLoaded = true

    // Initialize player
    initializePlayer()
    // Runs after initializePlayer because the media callback drives playerController; if init
    // failed, the controller is null and those calls do nothing.
    loadMedia()
  }

  /**
   * Builds the controller with monitoring on, adds ad params when ads are enabled, binds the
   * controller to the player view with the listener, and hides the controls again. Any exception
   * is logged and emitted as INIT_ERROR, and playerController keeps whatever was assigned before
   * the failure.
   */
  private fun initializePlayer() {
    try {
      val builder = STRPlayBackController.Builder(context)
      playerController = builder
        .setUseMonitor(true, object : DefaultInfoAdapter(context) {
          override fun getParam1(): String? = metricsParams["param1"]
          override fun getParam2(): String? = metricsParams["param2"]
          override fun getParam3(): String? = metricsParams["param3"]
        })
        .build()

      // Apply ad parameters
      if (enableAds) {
        // When enableAds is false, no AdParams are set at all.
        val adParams = AdParams().playAdBeforeStartPosition(true)
        playerController?.setAdParams(adParams)
      }

      // Setup player listener
      playerView?.let { view ->
        playerController?.let { controller ->
          controller.addPlayerListener(createPlayerListener())
          view.setupPlayer(controller, PlayerParams())

          // Hide controller immediately
          view.setShowControllerTimeOutMillis(1)
        }
      }

      // Hide native buffering indicator
      hideNativeBufferingIndicator()
    } catch (e: Exception) {
      Timber.e(e, "[StreaksPlayer] Failed to initialize player")
      onStreaksError(mapOf("code" to "INIT_ERROR", "message" to (e.message ?: "Unknown error")))
    }
  }

  /**
   * Every lifecycle callback first hides the native controller and buffering views again, so they
   * stay hidden after each state change.
   */
  private fun createPlayerListener(): STRPlayerListener {
    return object : STRPlayerListener {
      override fun onReceiveLifecycleEvent(event: LifecycleEvent?) {
        hideNativeController()
        hideNativeBufferingIndicator()

        when (event) {
          LifecycleEvent.READY -> {
            // READY records the duration and starts the progress loop, which keeps durationMs
            // current from then on.
            durationMs = playerController?.msDuration ?: 0
            startProgressTracking()
            onStreaksReady(mapOf())
          }
          LifecycleEvent.PLAY -> {
            // PLAY makes this instance the one that onUserLeaveHint and onActivityStop act on; the
            // weak reference does not keep a released view alive.
            activePlayerView = WeakReference(this@StreaksPlayerView)
            onStreaksPlay(mapOf())
          }
          LifecycleEvent.PAUSE -> {
            // A pause during an ad keeps the registration, so leaving the app mid-ad still targets
            // this view. Only a pause by the registered instance itself clears it.
            if (!isInAdMode && activePlayerView?.get() === this@StreaksPlayerView) {
              activePlayerView = null
            }
            onStreaksPause(mapOf())
          }
          LifecycleEvent.ALL_COMPLETE -> {
            if (activePlayerView?.get() === this@StreaksPlayerView) {
              activePlayerView = null
            }
            onStreaksEnd(mapOf())
          }
          else -> {}
        }
      }

      /**
       * Entering ad mode emits onStreaksAdStart at once with the duration known so far, normally
       * 0.0, and onAdEvent sends another start event once a positive duration arrives. Leaving ad
       * mode clears every ad field, so the next ad starts from zero.
       */
      override fun onAdModeChanged(isAd: Boolean, adGroupIndex: Int, adIndexInAdGroup: Int) {
        isInAdMode = isAd
        if (isAd) {
          activePlayerView = WeakReference(this@StreaksPlayerView)
          onStreaksAdStart(adStartEventData())
        } else {
          currentAdDuration = 0.0
          currentClickThroughUrl = null
          currentAdTotal = 0
          currentAdPosition = 0
          onStreaksAdEnd(mapOf())
        }
      }

      override fun onPlayerError(exception: PlaybackException?) {
        Timber.e(exception, "[StreaksPlayer] Player error")
        onStreaksError(mapOf(
          "code" to "PLAYBACK_ERROR",
          "message" to (exception?.message ?: "Unknown error")
        ))
      }

      override fun onAdPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Handle ad state changes
      }

      override fun onAdEvent(ad: STRAd?) {
        if (ad != null) {
          val adPodInfo = ad.adPodInfo
          val newAdPosition = adPodInfo?.adPosition ?: 0
          // A new ad is one whose pod position is positive and differs from the stored one; with
          // stored 1 and an event at position 2, isNewAd is true. A new ad replaces the
          // click-through URL even with null, while other events replace it only with a found URL.
          val isNewAd = newAdPosition > 0 && newAdPosition != currentAdPosition
          val extractedUrl = extractClickThroughUrl(ad)
          if (isNewAd) {
            currentClickThroughUrl = extractedUrl
          } else if (extractedUrl != null) {
            currentClickThroughUrl = extractedUrl
          }

          // Retry ad duration detection when duration was 0 or a new ad started
          if (ad.duration > 0) {
            // Emits another start event only in ad mode and only when no duration is known yet or
            // a new ad began, so repeated events for the same ad stay silent. Example: ad 1 of 2
            // reports 15.0 s and emits, later events for ad 1 do nothing, then ad 2 at 30.0 s
            // updates duration and position and emits again.
            if (isInAdMode && (currentAdDuration == 0.0 || isNewAd)) {
              currentAdDuration = ad.duration
              // Also retry ad pod info
              if (adPodInfo != null && adPodInfo.totalAds > 0 && newAdPosition > 0) {
                currentAdTotal = adPodInfo.totalAds
                currentAdPosition = newAdPosition
              }
              onStreaksAdStart(adStartEventData())
            }
          }
        }
      }

      override fun onAdError(exception: STRAdLoadException?) {
        Timber.e(exception, "[StreaksPlayer] Ad error")
        onStreaksError(mapOf(
          "code" to "AD_ERROR",
          "message" to (exception?.message ?: "Unknown error")
        ))
      }

      /**
       * Unlike onAdError, this only logs and emits nothing to JavaScript.
       */
      override fun onAdPlayerError(exception: PlaybackException?) {
        Timber.e(exception, "[StreaksPlayer] Ad player error")
      }
    }
  }

  /**
   * Registers a callback on the playback API caller and issues one fetch built from the four
   * source props. On success it tags the ad fields, sets autoplay and volume from the current
   * props, then sets and prepares the media. A thrown or reported failure emits MEDIA_NOT_FOUND.
   */
  private fun loadMedia() {
    try {
      val apiCaller = StreaksApiHelper.getPlaybackApiCaller()
      val callback = object : StreaksApiCallback.PlaybackApiCallback {
        override fun onGetMedia(media: STRMedia) {
          currentMedia = media

          // Apply ad fields and macro prefix
          val adFields = mutableMapOf<String, String>()
          // device is always android, and category is added only when non-null.
          adFields["device"] = "android"
          category?.let { adFields["category"] = it }

          val builder = media.buildUpon()
            .adFields(adFields)
            .adMacroPrefix("ads_params.")
          val preparedMedia = builder.build()

          // Set playback parameters
          val playbackParams = PlaybackParams()
            .autoPlay(autoPlay)
          // autoPlay and muted are read here, when the media arrives, so the latest prop values
          // apply.
          playerController?.setPlaybackParams(playbackParams)

          // Set mute state
          playerController?.setVolume(if (muted) 0f else 1f)

          // Set media and prepare
          playerController?.setMedia(preparedMedia)
          // prepare runs last, after the params and volume have been set on the controller.
          playerController?.prepare()
        }

        override fun onGetModelFailed(e: Exception) {
          Timber.e(e, "[StreaksPlayer] Failed to load media: $mediaId")
          onStreaksError(mapOf(
            "code" to "MEDIA_NOT_FOUND",
            "message" to (e.message ?: "Failed to load media")
          ))
          apiCaller.removeCallback(this)
        }
      }

      apiCaller.addCallback(callback)
      apiCaller.getOnce(
        PlaybackApiSettings.Builder(context)
          .baseUrl(baseUrl)
          .mediaId(mediaId)
          .apiKey(apiKey)
          .projectId(projectId)
          .build()
      )
    } catch (e: Exception) {
      Timber.e(e, "[StreaksPlayer] Failed to load media: $mediaId")
      onStreaksError(mapOf(
        "code" to "MEDIA_NOT_FOUND",
        "message" to (e.message ?: "Failed to load media")
      ))
    }
  }

  /**
   * Restarts the loop: the first tick runs as soon as the main looper reaches it, then every 500
   * ms whether playing or paused, until stopProgressTracking. Progress is emitted in seconds and
   * only while the duration is positive; position 12345 ms with duration 60000 ms emits
   * currentTime 12.345 and duration 60.0.
   */
  private fun startProgressTracking() {
    stopProgressTracking()
    progressRunnable = object : Runnable {
      override fun run() {
        playerController?.let { controller ->
          val position = controller.currentMsPosition
          currentTimeMs = position
          durationMs = controller.msDuration

          if (durationMs > 0) {
            onStreaksProgress(mapOf(
              "currentTime" to currentTimeMs / 1000.0,
              "duration" to durationMs / 1000.0
            ))
          }
        }
        // Rescheduled even while the controller is null, so only stopProgressTracking ends the
        // loop.
        progressHandler.postDelayed(this, 500)
      }
    }
    progressHandler.post(progressRunnable!!)
  }

  private fun stopProgressTracking() {
    progressRunnable?.let { progressHandler.removeCallbacks(it) }
    progressRunnable = null
  }

  /**
   * Runs the action inline on the main thread and posts it from any other thread. A posted action
   * runs later, so callers cannot rely on its effect right after this returns.
   */
  private fun runOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action()
    } else {
      mainHandler.post(action)
    }
  }

  // Player controls
  fun play() {
    // Hides the controls, installs the visibility blockers once, starts playback, and then hides
    // the controls again immediately and at 10, 30, 50 and 100 ms afterwards.
    runOnMainThread {
      hideNativeController()
      setupControllerVisibilityBlocker()

      playerController?.play()

      // Multiple rapid attempts to hide controller
      hideNativeController()
      mainHandler.postDelayed({ hideNativeController() }, 10)
      mainHandler.postDelayed({ hideNativeController() }, 30)
      mainHandler.postDelayed({ hideNativeController() }, 50)
      mainHandler.postDelayed({ hideNativeController() }, 100)
    }
  }

  fun pause() {
    runOnMainThread {
      playerController?.pause()
      hideNativeController()
    }
  }

  /**
   * fromTime comes from the last progress tick rather than the controller, so it can lag the true
   * position by up to 500 ms. Example: seekTo(90000) after a tick at 30000 ms emits fromTime 30.0
   * and toTime 90.0.
   */
  fun seekTo(positionMs: Long) {
    runOnMainThread {
      val fromTime = currentTimeMs / 1000.0
      playerController?.seekTo(positionMs)
      onStreaksSeek(mapOf(
        "fromTime" to fromTime,
        "toTime" to positionMs / 1000.0
      ))
      hideNativeController()
    }
  }

  /**
   * Also updates the stored prop, so a media load that happens later uses the same volume.
   */
  fun setMuted(isMuted: Boolean) {
    runOnMainThread {
      muted = isMuted
      playerController?.setVolume(if (isMuted) 0f else 1f)
      hideNativeController()
    }
  }

  fun setPlaybackRate(rate: Float) {
    runOnMainThread {
      playerController?.setRate(rate)
      hideNativeController()
    }
  }

  // Helper to get Activity from context
  private fun getActivity(): Activity? {
    // Unwraps ContextWrapper layers until it finds an Activity, and returns null if the chain ends
    // without one.
    var ctx = this.context
    while (ctx is ContextWrapper) {
      if (ctx is Activity) return ctx
      ctx = ctx.baseContext
    }
    return null
  }

  /**
   * Reads the URL from the ad's toString output: it splits on commas and returns the trimmed text
   * after the first part that names clickThroughUrl. The offset 16 is the 15-character name plus
   * one separator, so the part " clickThroughUrl=abc" yields "abc".
   */
  private fun extractClickThroughUrl(ad: STRAd): String? {
    return try {
      val adString = ad.toString()
      val parts = adString.split(",")
      for (part in parts) {
        if (part.contains("clickThroughUrl")) {
          val startIndex = part.indexOf("clickThroughUrl") + 16
          val url = part.substring(startIndex).trim()
          return url
        }
      }
      null
    } catch (e: Exception) {
      Timber.w(e, "[StreaksPlayer] Failed to extract clickThroughUrl from ad")
      null
    }
  }

  // PiP
  fun enterPiP() {
    // Does nothing when PiP is disabled or any instance already holds PiP. Otherwise it moves the
    // player view from this view into a full-size black overlay on the Activity content view,
    // registers this instance, and asks the Activity for 16:9 PiP using the view's former screen
    // rect as the source hint. On failure it calls restoreFromPiP and emits PIP_ERROR.
    runOnMainThread {
      if (!enablePiP) return@runOnMainThread

      // Guard against double PiP calls
      if (activePiPView?.get() != null) return@runOnMainThread

      try {
        val activity = getActivity() ?: run {
          Timber.e("[StreaksPlayer] Failed to enter PiP: Activity not found from context chain")
          onStreaksError(mapOf("code" to "PIP_ERROR", "message" to "Activity not found"))
          return@runOnMainThread
        }

        val pv = playerView ?: return@runOnMainThread

        // Get actual PlayerView position on screen for source hint
        val loc = IntArray(2)
        // Measured before the view is removed, because a detached view has no on-screen location.
        pv.getLocationOnScreen(loc)
        val sourceRect = Rect(loc[0], loc[1], loc[0] + pv.width, loc[1] + pv.height)

        // 1. Detach playerView from this RN view
        (pv.parent as? ViewGroup)?.removeView(pv)

        // 2. Create overlay FrameLayout to hold playerView
        val overlay = FrameLayout(activity).apply {
          setBackgroundColor(Color.BLACK)
          layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
          )
        }

        // 3. Place playerView in overlay (fill parent for PiP window)
        pv.layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT
        )
        overlay.addView(pv)

        // 4. Add overlay to the Activity content view
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        container!!.addView(overlay)
        pipOverlay = overlay

        // 5. Register this instance as PiP target
        activePiPView = WeakReference(this@StreaksPlayerView)

        // 6. Enter PiP on Activity
        activity.enterPictureInPictureMode(
          PictureInPictureParams.Builder()
            .setAspectRatio(Rational(16, 9))
            .setSourceRectHint(sourceRect)
            .build()
        )
      } catch (e: Exception) {
        Timber.e(e, "[StreaksPlayer] Failed to enter PiP")
        restoreFromPiP()
        onStreaksError(mapOf("code" to "PIP_ERROR", "message" to (e.message ?: "Failed to enter PiP")))
      }
    }
  }

  /**
   * Moves the player view back and emits onStreaksPiPEnd; nothing here changes the Activity's own
   * PiP mode.
   */
  fun exitPiP() {
    runOnMainThread {
      restoreFromPiP()
      onStreaksPiPEnd(mapOf())
    }
  }

  /**
   * Reached through the companion onPiPModeChanged for the registered PiP instance. Entering PiP
   * starts the end-of-stream poll. Leaving stops the poll, pauses unless the Activity is at least
   * STARTED, moves the view back and emits onStreaksPiPEnd.
   */
  private fun handlePiPModeChanged(isInPiPMode: Boolean) {
    runOnMainThread {
      if (isInPiPMode) {
        // Enter PiP: start watching for the end of the stream
        startPipEndWatch()
        onStreaksPiPStart(mapOf())
      } else {
        // Exit PiP: pause if the Activity is not at least started
        stopPipEndWatch()
        val lifecycleOwner = getActivity() as? LifecycleOwner
        // An Activity that is not a LifecycleOwner yields false here, so playback pauses.
        val isResumed = lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
        if (!isResumed) {
          playerController?.pause()
        }
        restoreFromPiP()
        onStreaksPiPEnd(mapOf())
      }
    }
  }

  /**
   * Returns at once unless both the player view and an overlay exist, so repeated calls do
   * nothing. Otherwise it moves the view back into this layout, makes it visible again to undo
   * showPiPEndCover, clears pipOverlay and releases the PiP slot if this instance holds it. A
   * cover image stays in the overlay that was removed.
   */
  private fun restoreFromPiP() {
    try {
      val pv = playerView ?: return
      val overlay = pipOverlay ?: return

      // Detach from overlay
      (pv.parent as? ViewGroup)?.removeView(pv)
      (overlay.parent as? ViewGroup)?.removeView(overlay)

      // Re-add to RN view
      pv.visibility = View.VISIBLE
      pv.layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      addView(pv)
      pipOverlay = null

      // Clear PiP target if this instance
      if (activePiPView?.get() == this) {
        activePiPView = null
      }
    } catch (e: Exception) {
      Timber.e(e, "[StreaksPlayer] Failed to restore from PiP")
      // Best effort cleanup
      try {
        pipOverlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        pipOverlay = null
      } catch (_: Exception) {}
    }
  }

  /**
   * Hides the cached controller views again. The tree is searched only while the cache is empty,
   * so once something is cached, controller views added later are not found.
   */
  private fun hideNativeController() {
    playerView?.let { view ->
      view.setShowControllerTimeOutMillis(1)
      controllerViews.forEach { it.visibility = View.GONE }

      if (controllerViews.isEmpty()) {
        findAndHideControllerViews(view)
      }
    }
  }

  /**
   * Matches on the simple class name containing Control, which also covers Controller, or
   * exo_controller. Matching views are hidden and cached and their children are still searched, so
   * nested matches get cached too; any exception ends the walk silently.
   */
  private fun findAndHideControllerViews(viewGroup: ViewGroup) {
    try {
      for (i in 0 until viewGroup.childCount) {
        val child = viewGroup.getChildAt(i)
        val className = child.javaClass.simpleName

        if (className.contains("Control") ||
          className.contains("Controller") ||
          className.contains("exo_controller")) {
          child.visibility = View.GONE
          controllerViews.add(child)
        }

        if (child is ViewGroup) {
          findAndHideControllerViews(child)
        }
      }
    } catch (e: Exception) {
    }
  }

  private fun setupControllerVisibilityBlocker() {
    // Listeners are attached once per player set-up, and only to views already in controllerViews
    // when this first runs. play calls hideNativeController first so the list is filled beforehand.
    if (visibilityBlockerSetup) return
    visibilityBlockerSetup = true

    // Three hooks keep each cached view hidden: a layout change posts the hide, while global
    // layout and pre-draw hide it directly. The pre-draw hook returns true so drawing continues.
    controllerViews.forEach { view ->
      view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        if (v.visibility != View.GONE) {
          v.post { v.visibility = View.GONE }
        }
      }
      view.viewTreeObserver.addOnGlobalLayoutListener {
        if (view.visibility != View.GONE) {
          view.visibility = View.GONE
        }
      }
      view.viewTreeObserver.addOnPreDrawListener {
        if (view.visibility != View.GONE) {
          view.visibility = View.GONE
        }
        true
      }
    }
  }

  /**
   * Order matters: the pollers stop first, the view returns from PiP, static references to this
   * instance are dropped, and the controller is released before the view is removed and nulled.
   * onAttachedToWindow later checks for the null playerView to rebuild.
   */
  private fun cleanup() {
    stopProgressTracking()
    stopPipEndWatch()
    restoreFromPiP()
    if (activePiPView?.get() == this) activePiPView = null
    if (activePlayerView?.get() === this) activePlayerView = null
    playerController?.release()
    playerController = null
    removeView(playerView)
    playerView = null
  }

  // --- System bars + Back handler ---

  private var backPressedCallback: OnBackPressedCallback? = null

  /**
   * On API 30 and above, the insets controller hides the bars and a swipe shows them briefly;
   * older versions use the immersive sticky flags instead.
   */
  private fun hideSystemBars(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      activity.window?.insetsController?.let { controller ->
        controller.hide(WindowInsets.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
      }
    } else {
      @Suppress("DEPRECATION")
      activity.window?.decorView?.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          or View.SYSTEM_UI_FLAG_FULLSCREEN
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
    }
  }

  private fun showSystemBars(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      activity.window?.insetsController?.let { controller ->
        controller.show(WindowInsets.Type.systemBars())
      }
    } else {
      @Suppress("DEPRECATION")
      activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
  }

  /**
   * Requests insets twice: immediately and again after FULLSCREEN_TRANSITION_DELAY_MS.
   */
  private fun redispatchInsetsAfterExit(activity: Activity) {
    activity.window?.decorView?.requestApplyInsets()
    mainHandler.postDelayed({
      getActivity()?.window?.decorView?.requestApplyInsets()
    }, FULLSCREEN_TRANSITION_DELAY_MS)
  }

  /**
   * Replaces any earlier callback so at most one is registered. A non-ComponentActivity gets none
   * and keeps its own back handling; the callback leaves fullscreen through exitFullscreen.
   */
  private fun registerBackPressedCallback(activity: Activity) {
    backPressedCallback?.remove()
    if (activity is ComponentActivity) {
      val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          exitFullscreen()
        }
      }
      activity.onBackPressedDispatcher.addCallback(callback)
      backPressedCallback = callback
    }
  }

  /**
   * Marks a transition for FULLSCREEN_TRANSITION_DELAY_MS, so onDetachedFromWindow and the
   * idle-orientation paths ignore the switch it causes, then locks sensor landscape, hides the
   * bars and takes over back presses.
   */
  fun enterFullscreen() {
    runOnMainThread {
      if (isFullscreen) return@runOnMainThread
      isAutoRotationTransition = true
      isFullscreen = true
      val activity = getActivity() ?: return@runOnMainThread
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
      hideSystemBars(activity)
      registerBackPressedCallback(activity)
      onStreaksFullscreenChange(mapOf("isFullscreen" to true))
      mainHandler.postDelayed({ isAutoRotationTransition = false }, FULLSCREEN_TRANSITION_DELAY_MS)
    }
  }

  /**
   * Forces portrait and sets waitingForPortrait, which blocks auto fullscreen on landscape and the
   * idle orientation until the sensor reports the device upright. This keeps a device still held
   * sideways from rotating straight back into fullscreen.
   */
  fun exitFullscreen() {
    runOnMainThread {
      if (!isFullscreen) return@runOnMainThread
      isAutoRotationTransition = true
      waitingForPortrait = true  // 手動exit後はOrientationEventListenerで物理回転を待つ
      isFullscreen = false
      val activity = getActivity() ?: return@runOnMainThread
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      showSystemBars(activity)
      redispatchInsetsAfterExit(activity)
      backPressedCallback?.remove()
      backPressedCallback = null
      onStreaksFullscreenChange(mapOf("isFullscreen" to false))
      mainHandler.postDelayed({ isAutoRotationTransition = false }, FULLSCREEN_TRANSITION_DELAY_MS)
    }
  }

  // --- Auto-rotation ---

  private var enableAutoRotation: Boolean = false
  /**
   * True when fullscreen came from rotation or the setting observer switched to follow the sensor;
   * only then does a return to portrait leave fullscreen.
   */
  private var isAutoRotationFullscreen: Boolean = false  // オートでフルスクリーンに入ったか
  private var autoRotateSettingObserver: ContentObserver? = null
  private var waitingForPortrait: Boolean = false  // exit後にPORTRAITへの物理回転を待っている
  /**
   * True for FULLSCREEN_TRANSITION_DELAY_MS after any fullscreen enter or exit. While set, it
   * suppresses the idle orientation and the teardown in onDetachedFromWindow.
   */
  private var isAutoRotationTransition: Boolean = false
  private var lastConfigOrientation: Int = Configuration.ORIENTATION_UNDEFINED
  private var orientationEventListener: OrientationEventListener? = null

  /**
   * Starts the watchers only on a change from false to true while attached; otherwise
   * onAttachedToWindow starts them. Turning the flag off stops nothing here, but every handler
   * checks it and returns.
   */
  fun setEnableAutoRotation(value: Boolean) {
    val wasEnabled = enableAutoRotation
    enableAutoRotation = value
    if (!wasEnabled && value && isAttachedToWindow) {
      post {
        if (!enableAutoRotation) return@post
        if (!isFullscreen && !isAutoRotationTransition && !waitingForPortrait) {
          applyIdleOrientation()
        }
        startOrientationListener()
        startAutoRotateSettingObserver()
      }
    }
  }

  private fun startOrientationListener() {
    if (orientationEventListener != null) return
    orientationEventListener = object : OrientationEventListener(context) {
      override fun onOrientationChanged(orientation: Int) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
        // Portrait means within 30 degrees of upright or of upside down; 345 and 180 count as
        // portrait, while 90 and 270 do not.
        val isPortrait = orientation in 0..30 || orientation in 330..359 || orientation in 150..210
        // Only the first upright reading after exitFullscreen matters: it clears the wait and,
        // with auto-rotation on, reapplies the idle orientation.
        if (isPortrait && waitingForPortrait) {
          waitingForPortrait = false
          if (enableAutoRotation) {
            post {
              applyIdleOrientation()
            }
          }
        }
      }
    }.also { it.enable() }
  }

  private fun stopOrientationListener() {
    orientationEventListener?.disable()
    orientationEventListener = null
  }

  /**
   * Reads the system auto-rotate setting and treats a missing value as off.
   */
  private fun isSystemAutoRotateEnabled(): Boolean {
    return Settings.System.getInt(
      context.contentResolver,
      Settings.System.ACCELEROMETER_ROTATION, 0
    ) == 1
  }

  /**
   * Follows the sensor when system auto-rotate is on and locks portrait otherwise; for example,
   * with the setting on it requests SCREEN_ORIENTATION_SENSOR.
   */
  private fun applyIdleOrientation() {
    getActivity()?.requestedOrientation =
      if (isSystemAutoRotateEnabled()) ActivityInfo.SCREEN_ORIENTATION_SENSOR
      else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  /**
   * Callbacks arrive on the main handler. In fullscreen, turning system rotation off locks sensor
   * landscape, and turning it on follows the sensor and marks fullscreen as automatic, so a turn
   * to portrait will leave it. Outside fullscreen, transitions and the portrait wait, it reapplies
   * the idle orientation.
   */
  private fun startAutoRotateSettingObserver() {
    if (autoRotateSettingObserver != null) return
    val observer = object : ContentObserver(mainHandler) {
      override fun onChange(selfChange: Boolean) {
        if (!enableAutoRotation) return

        if (isFullscreen) {
          if (!isSystemAutoRotateEnabled()) {
            // 自動回転OFF → 横固定 + 画面押した後のexitでPORTRAIT
            getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
          } else {
            // 自動回転ON（フルスクリーン中）→ フルスクリーンを維持したまま物理回転追従
            isAutoRotationFullscreen = true
            getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
          }
        } else if (!isAutoRotationTransition && !waitingForPortrait) {
          applyIdleOrientation()
        }
      }
    }
    context.contentResolver.registerContentObserver(
      Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
      false,
      observer
    )
    autoRotateSettingObserver = observer
  }

  private fun stopAutoRotateSettingObserver() {
    autoRotateSettingObserver?.let {
      context.contentResolver.unregisterContentObserver(it)
    }
    autoRotateSettingObserver = null
  }

  /**
   * Unlike enterFullscreen, this leaves requestedOrientation alone, since it runs after the
   * configuration has already turned to landscape.
   */
  private fun enterAutoRotationFullscreen() {
    isAutoRotationTransition = true
    isAutoRotationFullscreen = true
    isFullscreen = true
    getActivity()?.let { activity ->
      hideSystemBars(activity)
      registerBackPressedCallback(activity)
    }
    onStreaksFullscreenChange(mapOf("isFullscreen" to true))
    mainHandler.postDelayed({ isAutoRotationTransition = false }, FULLSCREEN_TRANSITION_DELAY_MS)
  }

  /**
   * Leaves requestedOrientation alone and does not set waitingForPortrait, since it runs after the
   * configuration is already portrait.
   */
  private fun exitAutoRotationFullscreen() {
    isAutoRotationTransition = true
    isAutoRotationFullscreen = false
    isFullscreen = false
    getActivity()?.let { activity ->
      showSystemBars(activity)
      redispatchInsetsAfterExit(activity)
    }
    backPressedCallback?.remove()
    backPressedCallback = null
    onStreaksFullscreenChange(mapOf("isFullscreen" to false))
    mainHandler.postDelayed({ isAutoRotationTransition = false }, FULLSCREEN_TRANSITION_DELAY_MS)
  }

  /**
   * Acts only on an actual change of orientation, and records it even with auto-rotation off so
   * that a later enable compares against the real state. PiP and multi-window changes are ignored.
   * Landscape enters auto fullscreen unless the view is already fullscreen or waiting for
   * portrait; portrait leaves only fullscreen that was entered automatically. Both steps are
   * posted and the state is checked again when they run.
   */
  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    newConfig ?: return
    val currentOrientation = newConfig.orientation
    if (currentOrientation == lastConfigOrientation) return  // orientation変化のみ処理
    lastConfigOrientation = currentOrientation

    if (!enableAutoRotation) return
    if (getActivity()?.isInPictureInPictureMode == true) return  // PiP遷移中は無視
    if (getActivity()?.isInMultiWindowMode == true) return

    when (currentOrientation) {
      Configuration.ORIENTATION_LANDSCAPE -> {
        if (!isFullscreen && !waitingForPortrait) {
          post {
            if (!isFullscreen) enterAutoRotationFullscreen()
          }
        }
      }
      Configuration.ORIENTATION_PORTRAIT -> {
        // 自動回転ON（フルスクリーン）からの物理回転でPORTRAITに戻った → フルスクリーン解除
        if (isFullscreen && isAutoRotationFullscreen) {
          post {
            if (isFullscreen) exitAutoRotationFullscreen()
          }
        }
      }
    }
  }

  // Touch interception - consume all touch events so they never reach the native player controls
  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    // Returning true takes every touch away from the children, including the player view's own
    // controls, and onTouchEvent then consumes it.
    return true
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    return true
  }

  companion object {
    /**
     * Delay before isAutoRotationTransition clears and before the second insets request.
     */
    private const val FULLSCREEN_TRANSITION_DELAY_MS = 500L
    // endWatch polling period.
    private const val PIP_END_WATCH_INTERVAL_MS = 30000L

    /**
     * Volatile weak references let the static Activity hooks reach the current instances without
     * keeping them alive; only one instance of each kind is tracked at a time.
     */
    @Volatile
    private var activePiPView: WeakReference<StreaksPlayerView>? = null

    @Volatile
    private var activePlayerView: WeakReference<StreaksPlayerView>? = null

    /**
     * Forwards to the instance that started PiP, and does nothing if none is registered or it has
     * been collected.
     */
    @JvmStatic
    fun onPiPModeChanged(isInPiPMode: Boolean) {
      activePiPView?.get()?.handlePiPModeChanged(isInPiPMode)
    }

    /**
     * Enters PiP for the last playing instance when no PiP is active; enterPiP still checks
     * enablePiP.
     */
    @JvmStatic
    fun onUserLeaveHint() {
      if (activePiPView?.get() != null) return
      activePlayerView?.get()?.enterPiP()
    }

    /**
     * Pauses the registered playing instance whether or not it is in PiP; the pip value is only
     * logged.
     */
    @JvmStatic
    fun onActivityStop() {
      val player = activePlayerView?.get() ?: return
      val pip = activePiPView?.get()
      Timber.d("[StreaksPlayer] activity stopped while playing: pause (pip=%s)", pip != null)
      player.pause()
    }
  }
}
