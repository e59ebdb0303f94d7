package expo.modules.brightcoveplayer

import android.app.Activity
import android.app.Dialog
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import com.brightcove.ima.GoogleIMAComponent
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.MapEventDispatcher
import expo.modules.kotlin.views.ExpoView
import java.util.UUID
import timber.log.Timber

/**
 * Brightcove Player View with Google IMA Ads support
 */
class BrightcovePlayerView(
    context: Context,
    appContext: AppContext,
) : ExpoView(context, appContext) {

    companion object {
        private const val TAG = "BrightcovePlayer"
    }

    // Brightcove components
    private var brightcoveVideoView: BrightcoveExoPlayerVideoView? = null
    private var eventEmitter: EventEmitter? = null
    private var googleIMAComponent: GoogleIMAComponent? = null

    // State
    private var videoId: String = ""
    private var accountId: String = ""
    private var policyKey: String = ""
    private var adTagUrl: String? = null
    private var autoPlay: Boolean = true
    private var defaultMuted: Boolean = true
    private var loop: Boolean = false
    private var enablePiP: Boolean = false
    private var enableFullscreen: Boolean = true
    private var showControls: Boolean = true
    var enableAutoRotation: Boolean = false

    private var isAdPlaying: Boolean = false
    private var isFullscreen: Boolean = false
    private var orientationBeforeFullscreen: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var progressRunnable: Runnable? = null
    private var isVideoLoaded: Boolean = false

    // Main thread handler for UI operations
    private val mainHandler = Handler(Looper.getMainLooper())

    // Fullscreen Dialog
    private var fullscreenDialog: Dialog? = null

    // Helper to run code on main thread
    private fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs inline; otherwise it is posted and runs later, after
        // the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    // Event callbacks
    private val onBrightcoveReady by MapEventDispatcher()
    private val onBrightcovePlay by MapEventDispatcher()
    private val onBrightcovePause by MapEventDispatcher()
    private val onBrightcoveComplete by MapEventDispatcher()
    private val onBrightcoveError by MapEventDispatcher()
    private val onBrightcoveAdStart by MapEventDispatcher()
    private val onBrightcoveAdComplete by MapEventDispatcher()
    private val onBrightcoveAdError by MapEventDispatcher()
    private val onBrightcoveFullscreenChange by MapEventDispatcher()
    private val onBrightcovePiPChange by MapEventDispatcher()
    private val onBrightcoveProgress by MapEventDispatcher()

    // Progress update handler
    private val progressHandler = Handler(Looper.getMainLooper())
    private var currentTimeMs: Long = 0
    private var durationMs: Long = 0

    init {
        setBackgroundColor(Color.BLACK)
        setupVideoView()
    }

    private fun setupVideoView() {
        // Use Activity context if available
        val contextToUse = getActivity() ?: context
        brightcoveVideoView = BrightcoveExoPlayerVideoView(contextToUse)
        brightcoveVideoView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        addView(brightcoveVideoView)

        eventEmitter = brightcoveVideoView?.eventEmitter

        // Force initialize BaseVideoView components if eventEmitter is null
        if (eventEmitter == null) {
            // If both the reflective init and the field read fail, eventEmitter stays null. No
            // listeners are attached and tryLoadVideo always returns early, so nothing ever loads.
            forceInitVideoView()
        }

        // MediaController for playback controls support
        if (showControls) {
            brightcoveVideoView?.let { videoView ->
                val mediaController = BrightcoveMediaController(videoView)
                videoView.setMediaController(mediaController)
            }
        }

        if (eventEmitter != null) {
            setupEventListeners()
        }
    }

    /**
     * Force initialize BrightcoveExoPlayerVideoView internals via reflection
     * when its eventEmitter is missing.
     */
    private fun forceInitVideoView() {
        brightcoveVideoView?.let { videoView ->
            try {
                // Use reflection to call init() on BaseVideoView
                val baseVideoViewClass = Class.forName("com.brightcove.player.view.BaseVideoView")

                val initMethod = baseVideoViewClass.getDeclaredMethod(
                    "init",
                    Context::class.java
                )
                initMethod.isAccessible = true
                initMethod.invoke(videoView, getActivity() ?: context)

                // finishInitialization() to complete setup
                val finishMethod = baseVideoViewClass.getDeclaredMethod("finishInitialization")
                finishMethod.isAccessible = true
                finishMethod.invoke(videoView)

                // initListeners() to set up event listeners
                val listenersMethod = baseVideoViewClass.getDeclaredMethod("initListeners")
                listenersMethod.isAccessible = true
                listenersMethod.invoke(videoView)

                // Re-get eventEmitter after forced initialization
                eventEmitter = videoView.eventEmitter
            } catch (e: Exception) {
                Log.e(TAG, "forceInitVideoView: failed", e)
                // Try to get eventEmitter directly
                try {
                    // Fallback that only reads the private field; it leaves the view otherwise
                    // uninitialised.
                    val baseVideoViewClass = Class.forName("com.brightcove.player.view.BaseVideoView")
                    val eventEmitterField = baseVideoViewClass.getDeclaredField("eventEmitter")
                    eventEmitterField.isAccessible = true
                    val emitter = eventEmitterField.get(videoView) as? EventEmitter
                    if (emitter != null) {
                        eventEmitter = emitter
                    }
                } catch (e2: Exception) {
                    // Field not available; leave eventEmitter unset
                }
            }
        }
    }

    // Set up player event listeners
    private fun setupEventListeners() {
        eventEmitter?.let { emitter ->
            // Video set event
            emitter.on("didSetVideo") { event ->
                onBrightcoveReady(mapOf<String, Any>())

                // Auto-play video after setting
                if (autoPlay) {
                    brightcoveVideoView?.start()
                }
            }

            emitter.on("didPlay") {
                // Always mute on play if defaultMuted is true
                if (defaultMuted) {
                    // setPlayerVolume silently does nothing until an ExoPlayer exists, so the mute
                    // is reapplied on every play to cover earlier calls that hit no player.
                    setPlayerVolume(0f)
                }
                onBrightcovePlay(mapOf<String, Any>())
            }

            emitter.on("didPause") {
                // Pauses caused by ad breaks are not reported; isAdPlaying is set and cleared by
                // the IMA listeners.
                if (!isAdPlaying) {
                    onBrightcovePause(mapOf<String, Any>())
                }
            }

            emitter.on("completed") {
                onBrightcoveComplete(mapOf<String, Any>())

                // Complete is still emitted on every pass when looping.
                if (loop) {
                    brightcoveVideoView?.seekTo(0)
                    brightcoveVideoView?.start()
                }
            }

            emitter.on("error") { event ->
                val errorMessage = event.properties["error"]?.toString() ?: "Playback error"
                Log.e(TAG, "Event: ERROR - $errorMessage")
                // Catalog failures use VIDEO_NOT_FOUND and playback failures use PLAYBACK_ERROR,
                // so callers can tell them apart.
                onBrightcoveError(mapOf("code" to "PLAYBACK_ERROR", "message" to errorMessage))
            }

            emitter.on("progress") { event ->
                currentTimeMs = event.getLongProperty("playheadPosition")
                // Progress is not emitted until videoDurationChanged has supplied a positive
                // duration. Values go out in seconds, e.g. 15500 ms becomes 15.5.
                if (durationMs > 0) {
                    onBrightcoveProgress(
                        mapOf(
                            "currentTime" to currentTimeMs / 1000.0,
                            "duration" to durationMs / 1000.0
                        )
                    )
                }
            }

            emitter.on("videoDurationChanged") { event ->
                durationMs = event.getLongProperty("duration")
            }

            // Listen for fullscreen events from the player
            emitter.on("enterFullScreen") {
                handleEnterFullscreen()
            }

            emitter.on("exitFullScreen") {
                handleExitFullscreen()
            }
        }
    }

    // Set up Google IMA component
    private fun setupIMA() {
        // Required components: videoView, eventEmitter, and adTagUrl
        val videoView = brightcoveVideoView ?: return
        val emitter = eventEmitter ?: return
        // adTagUrl is read only here, when the video loads. setAdTagUrl does not trigger a load, so
        // the tag must arrive before the last of videoId, accountId and policyKey. A null or empty
        // tag skips ads entirely.
        val tagUrl = adTagUrl ?: return

        if (tagUrl.isEmpty()) return

        // IMA SDK settings - Japanese UI language
        val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        imaSdkSettings.setLanguage("ja")

        // Create GoogleIMAComponent using Builder pattern
        googleIMAComponent = GoogleIMAComponent.Builder(videoView, emitter)
            .setImaSdkSettings(imaSdkSettings)
            .build()

        // Respond to ad requests with the configured ad tag
        emitter.on("adsRequestForVideo") { event ->
            val processedTagUrl = processAdTagUrl(tagUrl)

            val adsRequest = ImaSdkFactory.getInstance().createAdsRequest().apply {
                setAdTagUrl(processedTagUrl)
            }

            val adsRequestList = arrayListOf(adsRequest)
            event.properties["adsRequests"] = adsRequestList
            // Hands the filled adsRequests list back to the IMA component that issued the request.
            emitter.respond(event)
        }

        // Listen for ad events and track ad playing state
        // While isAdPlaying is true, pause events are not forwarded
        emitter.on("adStarted") {
            isAdPlaying = true
            onBrightcoveAdStart(mapOf<String, Any>())
        }

        emitter.on("adCompleted") {
            // Both completion and error clear the flag; otherwise pause events would stay
            // suppressed after a failed ad.
            isAdPlaying = false
            onBrightcoveAdComplete(mapOf<String, Any>())
        }

        emitter.on("adError") {
            isAdPlaying = false
            onBrightcoveAdError(mapOf<String, Any>())
        }
    }

    /**
     * Add cache buster to ad tag URL
     */
    private fun processAdTagUrl(tagUrl: String): String {
        val cacheBuster = UUID.randomUUID().toString()
        return if (tagUrl.contains("?")) {
            "$tagUrl&correlator=$cacheBuster"
        } else {
            "$tagUrl?correlator=$cacheBuster"
        }
    }

    /**
     * Load video if all required properties are set
     */
    private fun tryLoadVideo() {
        if (isVideoLoaded) {
            return
        }

        if (videoId.isEmpty()) {
            return
        }

        if (accountId.isEmpty() || policyKey.isEmpty()) {
            return
        }

        val emitter = eventEmitter
        if (emitter == null) {
            return
        }

        // The flag is set before loading, so loading happens at most once per player set-up. Later
        // changes to videoId, accountId or policyKey store the new value but never reload.
        isVideoLoaded = true
        setupIMA()
        loadVideo()
    }

    /**
     * Load video from Brightcove Catalog
     */
    private fun loadVideo() {
        val emitter = eventEmitter ?: return

        val catalog = Catalog.Builder(emitter, accountId)
            .setPolicy(policyKey)
            .build()

        catalog.findVideoByID(videoId, object : VideoListener() {
            override fun onVideo(video: Video) {
                // Muting before add() keeps the first frames silent. The didSetVideo listener then
                // handles autoPlay.
                if (defaultMuted) {
                    setPlayerVolume(0f)
                }

                brightcoveVideoView?.add(video)
            }

            override fun onError(errors: String) {
                Log.e(TAG, "Catalog error: $errors")
                onBrightcoveError(mapOf("code" to "VIDEO_NOT_FOUND", "message" to errors))
            }
        })
    }

    // ==================== Props Setters ====================

    fun setVideoId(value: String) {
        videoId = value
        tryLoadVideo()
    }

    fun setAccountId(value: String) {
        accountId = value
        tryLoadVideo()
    }

    fun setPolicyKey(value: String) {
        policyKey = value
        tryLoadVideo()
    }

    fun setAdTagUrl(value: String?) {
        adTagUrl = value
    }

    fun setAutoPlay(value: Boolean) {
        autoPlay = value
    }

    fun setDefaultMuted(value: Boolean) {
        defaultMuted = value
        setPlayerVolume(if (value) 0f else 1f)
    }

    fun setLoop(value: Boolean) {
        loop = value
    }

    fun setEnablePiP(value: Boolean) {
        enablePiP = value
    }

    fun setEnableFullscreen(value: Boolean) {
        enableFullscreen = value
    }

    fun setShowControls(value: Boolean) {
        showControls = value
        // Remove MediaController when controls are hidden
        if (!value) {
            brightcoveVideoView?.setMediaController(null)
        }
    }

    private fun setPlayerVolume(vol: Float) {
        val videoDisplayComponent = brightcoveVideoView?.videoDisplay
        if (videoDisplayComponent is ExoPlayerVideoDisplayComponent) {
            videoDisplayComponent.exoPlayer?.volume = vol
        }
    }

    // ==================== Public Methods ====================

    fun play() {
        runOnMainThread {
            brightcoveVideoView?.start()
        }
    }

    fun pause() {
        runOnMainThread {
            brightcoveVideoView?.pause()
        }
    }

    fun seekTo(positionMs: Long) {
        runOnMainThread {
            brightcoveVideoView?.seekTo(positionMs.toInt())
        }
    }

    fun setMuted(isMuted: Boolean) {
        runOnMainThread {
            // Updating defaultMuted keeps the didPlay handler from re-muting after an unmute, and
            // from unmuting after a mute.
            defaultMuted = isMuted
            setPlayerVolume(if (isMuted) 0f else 1f)
        }
    }

    fun setVolume(volume: Float) {
        runOnMainThread {
            setPlayerVolume(volume)
        }
    }

    fun enterFullscreen() {
        runOnMainThread {
            handleEnterFullscreen()
        }
    }

    fun exitFullscreen() {
        runOnMainThread {
            handleExitFullscreen()
        }
    }

    /**
     * Handle enter fullscreen using Dialog
     */
    private fun handleEnterFullscreen() {
        // Both the player's enterFullScreen event and the public method land here, so the guard
        // keeps a second call from reparenting again.
        if (isFullscreen) return
        val activity = getActivity() ?: return
        val videoView = brightcoveVideoView ?: return

        isFullscreen = true
        // Captured before the view is detached, so playback can be resumed after it moves into the
        // dialog.
        val wasPlaying = videoView.isPlaying

        // Detach from current parent before moving into the dialog
        (videoView.parent as? ViewGroup)?.removeView(videoView)

        // Create fullscreen dialog
        fullscreenDialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(
                videoView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            // Handle back button
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    handleExitFullscreen()
                    true
                } else {
                    false
                }
            }
            // Back is handled only by the key listener, which restores the view; ACTION_UP alone
            // keeps one press from triggering twice.
            setCancelable(false)
        }

        // Enable immersive fullscreen (hide status bar and navigation)
        fullscreenDialog?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+
                window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                // Android 10 and below
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            }
        }

        fullscreenDialog?.show()

        // Resume playback if it was playing
        if (wasPlaying) {
            videoView.start()
        }

        // Rotate to landscape for fullscreen, keeping the orientation to restore on exit
        orientationBeforeFullscreen = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onBrightcoveFullscreenChange(mapOf("isFullscreen" to true))
    }

    /**
     * Handle exit fullscreen
     */
    private fun handleExitFullscreen() {
        // Guard makes exit a no-op when not fullscreen, so cleanup and the back key can both call
        // it.
        if (!isFullscreen) return
        val videoView = brightcoveVideoView ?: return

        isFullscreen = false
        val wasPlaying = videoView.isPlaying

        // Remove view from current parent (dialog)
        (videoView.parent as? ViewGroup)?.removeView(videoView)

        // Re-add the BrightcoveExoPlayerVideoView back to the layout
        addView(videoView, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // Re-set MediaController after reparenting
        if (showControls) {
            val mediaController = BrightcoveMediaController(videoView)
            videoView.setMediaController(mediaController)
        }

        // Dismiss fullscreen dialog
        fullscreenDialog?.dismiss()
        fullscreenDialog = null

        // Return to the orientation from before fullscreen
        getActivity()?.requestedOrientation = orientationBeforeFullscreen

        // Resume playback if it was playing
        if (wasPlaying) {
            videoView.start()
        }
        onBrightcoveFullscreenChange(mapOf("isFullscreen" to false))
    }

    /**
     * Get Activity from context
     */
    private fun getActivity(): Activity? {
        var ctx = context
        // Walks the ContextWrapper chain. It returns null if no Activity is found, in which case
        // fullscreen and PiP do nothing.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    fun enterPiP() {
        runOnMainThread {
            // Requests are dropped when enablePiP is false.
            if (!enablePiP) {
                return@runOnMainThread
            }
            try {
                val activity = getActivity() ?: return@runOnMainThread
                // Aspect ratio is fixed at 16:9, whatever the video's size.
                val params = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .build()
                activity.enterPictureInPictureMode(params)
                // Sent once the request call returns, without waiting for the mode change to be
                // confirmed.
                onBrightcovePiPChange(mapOf("isInPiP" to true))
            } catch (e: Exception) {
                Timber.e(e, "[BrightcovePlayer] Failed to enter PiP")
                onBrightcoveError(mapOf("code" to "PIP_ERROR", "message" to (e.message ?: "Failed to enter PiP")))
            }
        }
    }

    fun exitPiP() {
        runOnMainThread {
            onBrightcovePiPChange(mapOf("isInPiP" to false))
        }
    }

    // ==================== Lifecycle ====================

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach released the player, a reattach sets it up again and reloads the video.
        if (brightcoveVideoView == null) {
            isVideoLoaded = false
            setupVideoView()
            tryLoadVideo()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs on every detach from the window. Afterwards brightcoveVideoView is null and the
        // public methods are no-ops until onAttachedToWindow sets the player up again.
        cleanup()
    }

    private fun cleanup() {
        try {
            // Exit fullscreen if active
            if (isFullscreen) {
                handleExitFullscreen()
            }

            progressRunnable?.let { progressHandler.removeCallbacks(it) }
            progressRunnable = null
            brightcoveVideoView?.stopPlayback()
            brightcoveVideoView?.clear()

            val videoDisplayComponent = brightcoveVideoView?.videoDisplay
            if (videoDisplayComponent is ExoPlayerVideoDisplayComponent) {
                videoDisplayComponent.exoPlayer?.release()
            }
        } catch (e: Exception) {
            Timber.e(e, "[BrightcovePlayer] Cleanup error")
        }

        // Outside the try, so references are dropped even if a cleanup step throws.
        removeView(brightcoveVideoView)
        brightcoveVideoView = null
        googleIMAComponent = null
    }
}
