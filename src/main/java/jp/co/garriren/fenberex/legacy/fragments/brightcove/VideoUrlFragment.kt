/*
 * Hosts a Brightcove ExoPlayer video view with its own overlay controls and Google IMA ads,
 * loading either a direct URL or a catalog video picked by fragment arguments. onViewCreated binds
 * the views, attaches click and player-event listeners, builds the IMA component and starts
 * loading the source. After that, player events and user taps drive startPlayback, togglePlayback,
 * seekTo and setMuted. A coroutine polls the player position every 500 ms while progressPolling is
 * set, and a main-thread handler hides the controls 5 seconds after playback starts. Each fragment
 * lifecycle callback is forwarded to a LifecycleUtil bound to the video view, and onDestroyView
 * stops the handlers, the polling job and the underlying ExoPlayer.
 */
package jp.co.garriren.fenberex.legacy.fragments.brightcove

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.brightcove.ima.GoogleIMAComponent
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventListener
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Video
import com.brightcove.player.util.LifecycleUtil
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.UiElement
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.fenberex.R

import jp.co.garriren.fenberex.feature.premium.data.RelatedVideo
import jp.co.garriren.fenberex.feature.premium.extensions.parseMillis
import jp.co.garriren.fenberex.feature.premium.ui.gamevideo.GameVideoFragment
import jp.co.garriren.fenberex.feature.premium.ui.gamevideo.VideoPlaybackController
import jp.co.garriren.fenberex.feature.premium.ui.tournament.TournamentCompletedListener
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.AdPlayPauseClickListener
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.FullscreenClickListener
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.PlayPauseClickListener
import jp.co.garriren.fenberex.legacy.utils.MoviePlayingProvider
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VideoUrlFragment : Fragment() {

    private lateinit var controllerContainer: View
    private lateinit var controllerContainerAd: View
    /**
     * Created in onCreateView. It is null before then, which is why every lifecycle forward uses a
     * safe call.
     */
    private var lifecycleUtil: LifecycleUtil? = null
    /**
     * Set only in onViewCreated, and only when both the event emitter and the video view exist.
     */
    private var imaComponent: GoogleIMAComponent? = null
    private lateinit var fullscreenImage: ImageView
    private lateinit var durationText: TextView
    private lateinit var progressText: TextView
    private lateinit var actionImage: ImageView
    private lateinit var actionImageAd: ImageView
    private lateinit var prePlay: View
    private lateinit var jumpBack: View
    private lateinit var jumpNext: View
    private lateinit var seekBar: SeekBar
    private lateinit var adLayoutContainer: View
    /**
     * Defaults to true. onCreate overwrites it from the START_ON_MUTE argument and onResume
     * overwrites it from the restore intent. It takes effect only when passed to setMuted.
     */
    private var startOnMute: Boolean = true

    private lateinit var soundVolumeToggle: ImageView
    private lateinit var adSoundVolumeToggle: ImageView


    /**
     * Runs hideControllerRunnable. Both handlers are cleared in onDestroyView so that no posted
     * work touches views after they are gone.
     */
    private val controlsHandler = Handler(Looper.getMainLooper())
    private val overlayHandler = Handler(Looper.getMainLooper())
    private lateinit var hideControllerRunnable: Runnable
    private lateinit var seekUpdateRunnable: Runnable
    /**
     * Polling loop started in onViewCreated. It is cancelled and nulled in onDestroyView.
     */
    private var progressTimerJob: Job? = null
    /**
     * Reset to false in onViewCreated and in togglePlayback, which then also sets the ad button's
     * icon to play.
     */
    private var adPaused = false
    private var videoView: BrightcoveExoPlayerVideoView? = null
    /**
     * Gates the polling loop. startPlayback sets it and the pause path of togglePlayback clears
     * it, so no position updates happen while paused.
     */
    private var progressPolling = false

    /**
     * Caches the ad player found by findAdPlayer. setMuted prefers this cache, and onDestroyView
     * clears it so a player from an old view is not reused.
     */
    private var exoPlayer: Player? = null

    var playVideoCallback: VideoPlaybackController? = null
    /**
     * Set only once a callback has actually received onFirstPlay. If the callback was null at the
     * first start, a later start still notifies a callback attached afterwards.
     */
    private var playVideoNotified = false
    var pendingRelatedVideo: androidx.media3.exoplayer.analytics.h0? = null

    // Invoked by the fullscreen button; swapped whenever the orientation changes
    var fullscreenAction: () -> Unit = ::onChangeToFullScreen

    /**
     * Activity-result callers must be registered before the fragment is created, which is why this
     * runs in the initializer and not in a lifecycle method.
     */
    init {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            androidx.compose.ui.graphics.colorspace.a(this)
        )
    }

    /**
     * Makes the controls visible without scheduling the auto-hide, so the paused state keeps its
     * play button on screen.
     */
    fun showPlayIcon() {
        actionImage.setImageResource(android.R.drawable.ic_media_play)
        controllerContainer.visibility = View.VISIBLE
    }

    fun getBrightcoveId(): String? {
        return arguments?.getString(KEY_BRIGHTCOVE_ID)
    }

    fun getEventEmitter(): EventEmitter? {
        return videoView?.eventEmitter
    }

    fun getVideoPosition(): String? {
        return arguments?.getString(KEY_VIDEO_POS)
    }


    /**
     * A missing video view counts as not playing.
     */
    fun isVideoPlaying(): Boolean {
        return videoView?.isPlaying == true
    }


    /**
     * Runs only a pause path. When the video is playing, it pauses it, clears the global playing
     * flag, cancels the pending auto-hide and stops progress polling. The jump buttons are shown
     * only if the video was not playing before the call.
     */
    fun togglePlayback() {
        onPause()
        setJumpButtonsVisible(!isVideoPlaying())
        if (adPaused) {
            adPaused = false
            actionImageAd.setImageResource(android.R.drawable.ic_media_play)
        }
        if (isVideoPlaying()) {
            timber.log.a.a_4.a("playVideo: ")
            videoView?.pause()
            moviePlayingProvider?.setMoviePlaying(false)
            controlsHandler.removeCallbacks(hideControllerRunnable)
            progressPolling = false
            showPlayIcon()
        }
    }

    /**
     * Does nothing if the video is already playing. Otherwise it decides whether the controls are
     * shown, starts the player, switches the icon to pause, marks the movie as playing and turns
     * on progress polling.
     */
    fun startPlayback() {
        if (!isVideoPlaying()) {
            val parentVisible = (parentFragment != null && getParentFragment()?.userVisibleHint == true)
            // Controls appear only when the parent fragment is visible to the user and no
            // KEY_AD_URL argument is set. For example, a visible parent with an ad URL keeps the
            // controls invisible.
            val showControls = parentVisible && arguments?.getString("KEY_AD_URL").isNullOrEmpty()
            if (showControls) {
                controllerContainer.visibility = View.VISIBLE
                controlsHandler.removeCallbacks(hideControllerRunnable)
                // Any earlier hide is cancelled first, so the controls always stay up a full 5000
                // ms after the most recent start.
                controlsHandler.postDelayed(hideControllerRunnable, 5000)
            } else {
                controllerContainer.visibility = View.INVISIBLE
            }
            videoView?.start()
            actionImage.setImageResource(android.R.drawable.ic_media_pause)
            moviePlayingProvider?.setMoviePlaying(true)
            if (!playVideoNotified) {
                playVideoCallback?.let { cb ->
                    cb.onFirstPlay()
                    playVideoNotified = true
                }
            }
            timber.log.a.a_4.a("video duration: %s", videoView?.duration)
            progressPolling = true
        }
    }


    /**
     * Picks the volume and icon together. For example, muted=true gives volume 0.0f with the
     * sound-off icon, and false gives 1.0f with sound-on. Both the content toggle and the ad
     * toggle get the same icon.
     */
    fun setMuted(muted: Boolean) {
        val (volume, iconRes) = if (muted) {
            0.0f to R.drawable.ic_btn_sound_off
        } else {
            1.0f to R.drawable.ic_btn_sound_on
        }
        // The event sets the content volume through the player. The direct assignment on the next
        // line reaches the ad player, which the event does not cover; if neither player is found,
        // that assignment is skipped.
        videoView?.eventEmitter?.emit("setVolume", mapOf("volume" to volume))
        (exoPlayer ?: findAdPlayer())?.volume = volume
        soundVolumeToggle.setImageResource(iconRes)
        adSoundVolumeToggle.setImageResource(iconRes)
    }

    /**
     * Walks the IMA ad container's children. It skips anything that is not a FrameLayout or has no
     * children, takes the first child of the first match as a StyledPlayerView, and caches and
     * returns its player. Only the first match is ever evaluated.
     */
    private fun findAdPlayer(): Player? = try {
        val container = imaComponent!!.f!!.adContainer
        (0 until container.childCount)
            .asSequence()
            .mapNotNull { container.getChildAt(it) as? FrameLayout }
            .filter { it.childCount > 0 }
            .map { it.getChildAt(0) as StyledPlayerView }
            .map { it.player.also { exoPlayer = it } }
            .firstOrNull()
    } catch (e: NullPointerException) {
        null
    }

    /**
     * Moves the player and updates the time text but leaves the seek bar alone. updateProgressUi
     * does the reverse. Both report the position to the playback callback.
     */
    fun seekTo(position: Int) {
        videoView?.seekTo(position)
        progressText.text = TimeFormatter.format(position)
        playVideoCallback?.onSeek(position)
    }

    /**
     * Called by the polling loop with the player's current position, so the callback's onSeek
     * fires about twice a second during playback.
     */
    fun updateProgressUi(position: Int) {
        progressText.text = TimeFormatter.format(position)
        seekBar.progress = position
        playVideoCallback?.onSeek(position)
    }

    /**
     * INVISIBLE, unlike GONE, keeps the buttons' layout space, so the controls do not shift when
     * they toggle.
     */
    fun setJumpButtonsVisible(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.INVISIBLE
        jumpNext.visibility = visibility
        jumpBack.visibility = visibility
    }

    private var moviePlayingProvider: MoviePlayingProvider? = null
    /**
     * Read only in onResume; both fields must be set for the restore there to run.
     */
    private var restoreOnResume = false
    private var restoreIntent: Intent? = null

    /**
     * The playing flag is reported only when the Application implements MoviePlayingProvider;
     * otherwise every setMoviePlaying call is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        timber.log.a.a_4.a("brightcove ads - onAttach")
        val appCtx = context.applicationContext
        if (appCtx is MoviePlayingProvider) {
            moviePlayingProvider = appCtx
        }
    }

    /**
     * Keeps the button in step with the actual orientation. In landscape the next tap requests
     * portrait, and otherwise the next tap requests landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenImage.setImageResource(2131231151)
            fullscreenAction = ::onChangeToNormalScreen
        } else {
            fullscreenImage.setImageResource(2131231150)
            fullscreenAction = ::onChangeToFullScreen
        }
    }

    private fun onChangeToFullScreen() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun onChangeToNormalScreen() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    /**
     * A missing argument, or no arguments at all, leaves the start muted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startOnMute = arguments?.getBoolean(START_ON_MUTE, true) ?: true
    }

    /**
     * Stores the video view before returning, because onViewCreated and every later method reach
     * the player only through this field.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_video_url, container, false)
        val videoView = rootView.findViewById<BrightcoveExoPlayerVideoView>(R.id.bc_video_view)
        this.videoView = videoView
        lifecycleUtil = LifecycleUtil(videoView)
        lifecycleUtil?.onCreateView(savedInstanceState, this)
        return rootView
    }

    /**
     * Exceptions from the util's destroy are logged and swallowed, so super.onDestroy always runs.
     */
    override fun onDestroy() {
        timber.log.a.a_4.a("onDestroy: %s", this)
        imaComponent?.w()
        moviePlayingProvider?.setMoviePlaying(false)
        try {
            lifecycleUtil?.fragmentOnDestroy()
        } catch (e: Exception) {
            timber.log.a.a_4.i(e)
        }
        super.onDestroy()
    }

    /**
     * The cache is cleared first. Handlers and the polling job are stopped so nothing touches the
     * cleared view, and finally the display's ExoPlayer is released if the display is
     * ExoPlayer-based.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        exoPlayer = null
        videoView?.clear()
        lifecycleUtil?.onDestroyView()
        controlsHandler.removeCallbacksAndMessages(null)
        overlayHandler.removeCallbacksAndMessages(null)
        progressTimerJob?.cancel()
        progressTimerJob = null
        val videoDisplayExoPlayer = (videoView?.videoDisplay as? ExoPlayerVideoDisplayComponent)?.exoPlayer
        videoDisplayExoPlayer?.release()
    }

    override fun onDetach() {
        timber.log.a.a_4.g("onDetach%s", this)
        super.onDetach()
        lifecycleUtil?.onDetach()
    }

    /**
     * Only forwards to the lifecycle util. It does not change the icons, the polling flag or the
     * playing flag.
     */
    override fun onPause() {
        super.onPause()
        lifecycleUtil?.fragmentOnPause()

    }

    /**
     * When a restore is pending, reads position, playing state, completion and mute from
     * restoreIntent. Missing extras default to 0 and false, so a bare intent seeks to the start,
     * stays paused and unmutes.
     */
    override fun onResume() {
        super.onResume()
        lifecycleUtil?.fragmentOnResume()
        if (restoreOnResume) {
            restoreIntent?.let { intent ->
                val position = intent.getLongExtra("video_position", 0L)
                val wasPlaying = intent.getBooleanExtra("is_playing", false)
                val completed = intent.getBooleanExtra("completed_video", false)
                val startMute = intent.getBooleanExtra("start_on_mute", false)
                setJumpButtonsVisible(!isVideoPlaying())
                val posInt = position.toInt()
                seekTo(posInt)
                // A video that was playing resumes through startPlayback. Otherwise the paused UI
                // is shown with the seek bar moved to the saved position.
                if (wasPlaying) startPlayback() else {
                    showPlayIcon()
                    updateProgressUi(posInt)
                }
                // After a completed video, the pending related-video data is passed on so the
                // parent screen can show its attention view.
                if (completed) {
                    pendingRelatedVideo?.let {
                        (it.b as GameVideoFragment).showAttentionView(it.c as RelatedVideo)
                    }
                }
                startOnMute = startMute
                setMuted(startMute)
                // The flag is cleared only inside the intent branch, so with a null intent the
                // restore is attempted again on every resume.
                restoreOnResume = false
            }
        }

    }

    /**
     * The superclass save is not run here. It runs inside a listener when the player emits
     * fragmentSaveInstanceState, which the lifecycle util's save on the last line is expected to
     * trigger.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        timber.log.a.a_4.g("onSaveInstanceState")
        // The superclass state is saved once the player emits fragmentSaveInstanceState
        videoView?.eventEmitter?.on("fragmentSaveInstanceState", EventListener {
            super.onSaveInstanceState(outState)
        })
        lifecycleUtil?.fragmentOnSaveInstanceState(outState)
    }


    override fun onStart() {
        super.onStart()
        lifecycleUtil?.fragmentOnStart()
    }

    override fun onStop() {
        timber.log.a.a_4.g("onStop%s", this)
        super.onStop()
        lifecycleUtil?.fragmentOnStop()
    }

    /**
     * Binds views and listeners, hides both control layers, starts progress polling, subscribes to
     * player and ad events, builds the IMA component and then loads the source. The event
     * subscriptions must come before the source load so that events like didSetSource are not
     * missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adPaused = false
        controllerContainer = view.findViewById(R.id.controller_container)
        controllerContainerAd = view.findViewById(R.id.controller_container_ad)
        adLayoutContainer = view.findViewById(R.id.ad_layout_container)
        actionImage = view.findViewById(R.id.img_pause)
        actionImageAd = view.findViewById(R.id.img_pause_ad)
        fullscreenImage = view.findViewById(R.id.img_fullscreen)
        durationText = view.findViewById(R.id.text_duration)
        progressText = view.findViewById(R.id.text_progress)
        seekBar = view.findViewById(R.id.bc_seek_bar)
        prePlay = view.findViewById(R.id.pre_play)
        jumpBack = view.findViewById(R.id.rl_jump_back)
        jumpNext = view.findViewById(R.id.rl_jump_next)
        soundVolumeToggle = view.findViewById(R.id.sound_volume_toggle)
        adSoundVolumeToggle = view.findViewById(R.id.ad_sound_volume_toggle)

        // Removes the player's built-in controller so that only this fragment's overlay controls
        // appear.
        videoView?.setMediaController(null as BrightcoveMediaController?)
        videoView?.setOnTouchListener(VideoTouchListener(this))
        controllerContainerAd.setOnTouchListener(AdTouchListener(this))
        actionImage.setOnClickListener(PlayPauseClickListener(this, 1))
        actionImageAd.setOnClickListener(AdPlayPauseClickListener(this, 1))
        prePlay.setOnClickListener(PrePlayClickListener())
        fullscreenImage.setOnClickListener(FullscreenClickListener(this, 1))
        jumpBack.setOnClickListener(JumpBackClickListener(this))
        jumpNext.setOnClickListener(JumpNextClickListener(this))
        seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(this))
        soundVolumeToggle.setOnClickListener(VolumeToggleClickListener(this, 0))
        adSoundVolumeToggle.setOnClickListener(AdVolumeToggleClickListener(this))

        controllerContainer.visibility = View.INVISIBLE
        hideControllerRunnable = com.google.android.exoplayer2.source.hls.w(this, 1)
        seekUpdateRunnable = com.google.firebase.perf.transport.f(this, 1)
        // Runs in the view lifecycle scope, so it also ends with the view. Each pass updates the
        // UI only while polling is on, then sleeps PROGRESS_INTERVAL.
        progressTimerJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                if (progressPolling) {
                    videoView?.let { void ->
                        updateProgressUi(void.currentPosition)
                    }
                }
                delay(PROGRESS_INTERVAL)
            }
        }
        controllerContainer.setVisibility(View.INVISIBLE)
        controllerContainerAd.setVisibility(View.INVISIBLE)
        // With no emitter, none of these subscriptions happen and the IMA setup below is skipped
        // too.
        getEventEmitter()?.on("didSetSource", com.brightcove.player.store.a(this, 3))
        getEventEmitter()?.on("play", androidx.compose.ui.graphics.colorspace.j(this))
        getEventEmitter()?.on("didPlay", androidx.compose.ui.graphics.colorspace.l(this))
        getEventEmitter()?.on("didPause", com.brightcove.player.view.a(this, 3))
        getEventEmitter()?.on("videoDurationChanged", com.google.firebase.crashlytics.a(this, 3))
        getEventEmitter()?.on("adStarted", com.brightcove.player.view.c(this, 3))
        getEventEmitter()?.on("setVideoStill", androidx.compose.foundation.layout.c())
        getEventEmitter()?.on("didFailToPlayAd", androidx.lifecycle.viewmodel.compose.c(this, 5))
        getEventEmitter()?.on("adBreakCompleted", com.brightcove.player.view.e(this, 1))
        getEventEmitter()?.on("adCompleted", com.brightcove.player.view.f(this, 3))
        getEventEmitter()?.on("adPaused", androidx.compose.foundation.e())
        getEventEmitter()?.on("adResumed", androidx.compose.ui.graphics.colorspace.g(this, 5))
        getEventEmitter()?.on("completed", TournamentCompletedListener(this))
        getEventEmitter()?.on("adsRequestForVideo", com.brightcove.player.edge.f(this, 3))

        getEventEmitter()?.let { emitter ->
            val sdk = ImaSdkFactory.getInstance()
            // Ad UI text is requested in Japanese, and only the attribution and countdown elements
            // are drawn over the ad.
            val sdkSettings = sdk.createImaSdkSettings().apply { language = "ja" }
            val renderSettings = sdk.createAdsRenderingSettings().apply {
                uiElements = setOf(UiElement.AD_ATTRIBUTION, UiElement.COUNTDOWN)
            }
            videoView?.let { view ->
                val comp = GoogleIMAComponent.b(emitter, view).apply {
                    f = true
                    c = sdkSettings
                    a(renderSettings)
                    e = com.brightcove.ima.b(view)
                }.let { GoogleIMAComponent(it) }
                imaComponent = comp
            }
        }
        // Content is loaded only while the parent fragment is visible to the user; otherwise the
        // controls stay hidden and nothing is added to the player.
        if (parentFragment != null && parentFragment?.userVisibleHint == true) {
            // With neither a catalog id nor a URL, nothing is loaded, but the mute state below is
            // still applied.
            if (TextUtils.isEmpty(getBrightcoveId()) && TextUtils.isEmpty(arguments?.getString("KEY_VIDEO_URL"))) {
                controllerContainer.visibility = View.INVISIBLE
            }
            // A direct URL is used only when no catalog id is given; a catalog id always wins over
            // a URL.
            if (TextUtils.isEmpty(getBrightcoveId()) && !TextUtils.isEmpty(arguments?.getString("KEY_VIDEO_URL"))) {
                val sourceUrl: String = arguments?.getString("KEY_VIDEO_URL")!!
                val video = Video.createVideo(sourceUrl)
                // URL videos are tagged with the default account id as their publisher.
                video.properties["pubId"] = DEFAULT_ACCOUNT_ID
                videoView?.add(video)
                // The saved position is parsed into milliseconds before seeking.
                if (getVideoPosition() != null) {
                    seekTo(parseMillis(getVideoPosition().toString()))
                }
            } else if (!TextUtils.isEmpty(getBrightcoveId())) {
                // Unknown or missing accounts fall back to the default account and its policy key
                val requestedAccountId = arguments?.getString(KEY_BRIGHTCOVE_ACC_ID)
                // Example: account "YOUR_BRIGHTCOVE_ACCOUNT_ID_2" maps to key 2 and keeps its own
                // id. An id missing from the map, or an empty id, yields null, which switches to
                // the default account id and the default key.
                val mappedPolicyKey = if (requestedAccountId.isNullOrEmpty()) {
                    null
                } else {
                    POLICY_KEYS_BY_ACCOUNT[requestedAccountId]
                }
                val accountId = if (mappedPolicyKey == null) DEFAULT_ACCOUNT_ID else requestedAccountId
                val policyKey = mappedPolicyKey ?: DEFAULT_POLICY_KEY
                getEventEmitter()?.let { emitter ->
                    val catalog = Catalog.Builder(emitter, accountId!!)
                        .setPolicy(policyKey)
                        .build()
                    // The lookup is asynchronous. The video is added and the saved position
                    // applied only when onVideo fires, and nothing happens if it never fires.
                    catalog.findVideoByID(getBrightcoveId().toString(), object : VideoListener() {
                        override fun onVideo(video: Video) {
                            videoView?.let { it.add(video) }
                            if (getVideoPosition() != null) {
                                seekTo(parseMillis(getVideoPosition().toString()))
                            }
                        }
                    })
                }
            }
            // Applies the initial mute state after the source request, whichever loading branch
            // ran.
            setMuted(startOnMute)
        } else {
            controllerContainer.visibility = View.INVISIBLE
        }

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        timber.log.a.a_4.g("onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
        lifecycleUtil?.onViewStateRestored(savedInstanceState)
    }

    companion object {
        const val KEY_BRIGHTCOVE_ID = "KEY_BRIGHTCOVE_ID"
        const val KEY_BRIGHTCOVE_ACC_ID = "KEY_BRIGHTCOVE_ACC_ID"
        const val KEY_VIDEO_POS = "KEY_VIDEO_POS"
        const val START_ON_MUTE = "START_ON_MUTE"

        /**
         * Sets how often the polling loop refreshes the time text and seek bar.
         */
        private val PROGRESS_INTERVAL = 500.toDuration(DurationUnit.MILLISECONDS)

        /**
         * Used for URL videos and whenever the requested account has no entry in the policy key
         * map.
         */
        private const val DEFAULT_ACCOUNT_ID = "YOUR_BRIGHTCOVE_ACCOUNT_ID_4"
        private const val DEFAULT_POLICY_KEY = "YOUR_BRIGHTCOVE_DEFAULT_POLICY_KEY"

        // Brightcove playback policy key for each account
        private val POLICY_KEYS_BY_ACCOUNT = mapOf(
            "YOUR_BRIGHTCOVE_ACCOUNT_ID_1" to "YOUR_BRIGHTCOVE_POLICY_KEY_1",
            "YOUR_BRIGHTCOVE_ACCOUNT_ID_2" to "YOUR_BRIGHTCOVE_POLICY_KEY_2",
            "YOUR_BRIGHTCOVE_ACCOUNT_ID_3" to "YOUR_BRIGHTCOVE_POLICY_KEY_3",
            "YOUR_BRIGHTCOVE_ACCOUNT_ID_4" to "YOUR_BRIGHTCOVE_POLICY_KEY_4",
            "YOUR_BRIGHTCOVE_ACCOUNT_ID_5" to "YOUR_BRIGHTCOVE_POLICY_KEY_5",
            "YOUR_BRIGHTCOVE_ACCOUNT_ID_6" to "YOUR_BRIGHTCOVE_POLICY_KEY_6"
        )
    }
}
