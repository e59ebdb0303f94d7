/*
 * Builds a stack of views (video surface, subtitles, ad layout, controllers, a centred spinner)
 * and, once the view exists, starts orientation tracking, the error and seek observers and a media
 * load. Load results arrive from the view model through a MediaLoadResultHandler in a coroutine
 * scope owned by this fragment, not by the view lifecycle. initPlayer swaps in a new CSAI or DAI
 * player, and startMedia builds the CSAI ad list and prepares it. The two listener objects turn
 * player events into spinner, controller, subtitle and seek-position changes, then pass them on to
 * the host. releasePlayer is the shared teardown for reloads, new players and onDestroyView.
 */
package jp.callevex.abc.mediaplayer.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import jp.callevex.abc.mediaplayer.CSAIMediaPlayer
import jp.callevex.abc.mediaplayer.CommonConstants
import jp.callevex.abc.mediaplayer.DAIMediaPlayer
import jp.callevex.abc.mediaplayer.MediaPlayer
import jp.callevex.abc.mediaplayer.data.models.MediaLoadSuccess
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.data.models.PlaybackThumbnailCue
import jp.callevex.abc.mediaplayer.data.repository.ABCApiService
import jp.callevex.abc.mediaplayer.data.repository.ABCApiServiceCallback
import jp.callevex.abc.mediaplayer.data.types.ErrorCode
import jp.callevex.abc.mediaplayer.data.types.PlayerLifecycleEvent
import jp.callevex.abc.mediaplayer.data.types.STRPVideoPlayerEvent
import jp.callevex.abc.mediaplayer.listener.PlayerEventListener
import jp.callevex.abc.mediaplayer.listener.VideoEventListener
import jp.callevex.abc.mediaplayer.playercontroller.ContentPlayerSubtitleController
import jp.callevex.abc.mediaplayer.playercontroller.LiveVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.VodVideoControllerView
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abc.mediaplayer.settings.SettingsBottomSheetFragment
import jp.callevex.abc.mediaplayer.utils.DeviceInfoUtil
import jp.callevex.abc.mediaplayer.utils.Util
import jp.melrovio.streaksplayer.dai.DAILifecycleEvent
import jp.melrovio.streaksplayer.model.STRCSAIAd
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRTracks
import jp.melrovio.streaksplayer.player.AdParams
import jp.melrovio.streaksplayer.widget.STRAdLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The STREAKS player screen. It takes its MediaPlayerParams as the "media_params" argument, loads the media
 * through the STREAKS Playback API, reads the app config (ad tags, beacon URLs) when the params name one, then
 * plays it with a CSAI or DAI MediaPlayer on its surface, with the player's VOD or live controller over it, the
 * ad controller during ads, subtitles, seek thumbnails and the settings sheet.
 */
class MediaPlayerFragment : Fragment() {

    /**
     * Unsynchronised lazy, so it should only be read on the main thread; the same delegate goes to
     * the store provider, factory and extras below, so all three use one owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))

    /**
     * Created on first access of viewModel, not when the fragment is constructed.
     */
    val viewModel: MediaPlayerViewModel by ViewModelLazy(
        MediaPlayerViewModel::class,
        ViewModelStoreProvider(ownerDelegate),
        MediaPlayerFragmentViewModelFactory(this, ownerDelegate),
        MediaPlayerFragmentViewModelExtras(null, ownerDelegate),
    )

    /**
     * Set in onCreate; isMute reads it, so calling isMute before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaPlayerParams: MediaPlayerParams
    private var playerEventListener: PlayerEventListener? = null
    private var videoEventListener: VideoEventListener? = null

    /**
     * Null until initPlayer runs and again after releasePlayer; most methods below return early or
     * do nothing while it is null.
     */
    var mediaPlayer: MediaPlayer? = null
        private set
    var currentSubtitleTrack: STRTracks.STRTrack? = null
    /** Index into the media's rendition list; 0 is Auto. */
    var currentVideoQuality: Int = 0
    /** The media's "rendition" custom data (3 or 4 show the quality settings), -1 without one. */
    var rendition: Int = -1
        private set
    /**
     * Refreshed in onViewCreated and onConfigurationChanged.
     */
    var currentOrientation: Int = Configuration.ORIENTATION_UNDEFINED
    var isRotationLocked: Boolean = false

    private lateinit var surfaceView: SurfaceView
    private lateinit var adLayout: STRAdLayout
    private lateinit var subtitleContainer: FrameLayout
    private lateinit var controllerContainer: FrameLayout
    private lateinit var progressView: ProgressBar
    /**
     * Lives as long as the fragment; releasePlayer clears it for each player.
     */
    private val subtitleController = ContentPlayerSubtitleController()
    private var orientationListener: MediaPlayerOrientationListener? = null
    /**
     * Each loadMedia cancels the previous scope, so only the latest load's results are handled.
     */
    private var loadScope: CoroutineScope? = null
    private var media: STRMedia? = null
    /**
     * Guards setAdShowing so repeated ad events do not rebuild the controller; reset to false for
     * every new player.
     */
    private var isAdShowing = false

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = MediaPlayerViewModel.Factory

    fun setPlayerEventListener(listener: PlayerEventListener) {
        playerEventListener = listener
    }

    fun setVideoEventListener(listener: VideoEventListener) {
        videoEventListener = listener
    }

    /** The player's mute state, or the params' one before a player exists. */
    fun isMute(): Boolean = mediaPlayer?.isMute() ?: mediaPlayerParams.muted

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed getParcelable, older versions the deprecated one. A
        // missing bundle makes requireArguments throw IllegalStateException; a missing entry makes
        // requireNotNull throw IllegalArgumentException with the message below.
        mediaPlayerParams = requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable(ARG_MEDIA_PARAMS, MediaPlayerParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelable(ARG_MEDIA_PARAMS)
            }
        ) { "$ARG_MEDIA_PARAMS is required" }
        DeviceInfoUtil.instance.init(requireContext().applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Used only as a template: each child gets its own copy through the LayoutParams copy
        // constructor.
        val match = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        surfaceView = SurfaceView(context)
        subtitleContainer = FrameLayout(context)
        adLayout = STRAdLayout(context)
        controllerContainer = FrameLayout(context)
        progressView = ProgressBar(context)
        // Children are drawn in the order they are added, so the spinner is on top and the
        // controllers sit above the ad layout and subtitles.
        return FrameLayout(context).apply {
            addView(surfaceView, FrameLayout.LayoutParams(match))
            addView(subtitleContainer, FrameLayout.LayoutParams(match))
            addView(adLayout, FrameLayout.LayoutParams(match))
            addView(controllerContainer, FrameLayout.LayoutParams(match))
            addView(progressView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentOrientation = resources.configuration.orientation
        // The spinner is sized for the starting orientation before anything is loaded.
        updateProgressViewSize(currentOrientation)
        // Enabled here and disabled in onDestroyView.
        orientationListener = MediaPlayerOrientationListener(this, requireActivity()).also { it.enable() }
        // Both observers run in the view lifecycle scope, so they stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { ErrorMessageObserver(this@MediaPlayerFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { SeekPositionObserver(this@MediaPlayerFragment).observe() }
        loadMedia(mediaPlayerParams)
    }

    private fun loadMedia(params: MediaPlayerParams) {
        // An OnReloadMedia also calls this, so cancelling here keeps results of an earlier load
        // from reaching the new player.
        loadScope?.cancel()
        // Main dispatcher with its own Job, independent of the view lifecycle, which is why
        // onDestroyView cancels it explicitly.
        val scope = CoroutineScope(Dispatchers.Main + Job())
        loadScope = scope
        val handler = MediaLoadResultHandler(scope, this, params)
        // The handler cancels the scope once a finished result is handled, which ends this collection.
        scope.launch { viewModel.mediaEvent.collect { handler.handle(it) } }
        viewModel.loadMedia(params)
    }

    /**
     * Makes the player for the media: DAI when the params ask for it, CSAI otherwise; live when the media's
     * "is_live" custom data says so. Its content controller goes over the video.
     */
    fun initPlayer(media: STRMedia, mediaPlayerParams: MediaPlayerParams, view: View) {
        // Tears down any earlier player and its controllers first, so at most one player and
        // controller set exists.
        releasePlayer()
        this.media = media
        val customData = media.customData
        // String?.toBoolean gives true only for "true" in any case: "TRUE" becomes true, while "1"
        // or a missing key become false.
        val isLive = customData[CommonConstants.STREAKS_MEDIA_CUSTOM_DATA_KEY_IS_LIVE]?.toString().toBoolean()
        // For example "4" becomes 4, while "abc" or a missing key become -1.
        rendition = customData[CommonConstants.STREAKS_MEDIA_CUSTOM_DATA_KEY_RENDITION]?.toString()?.toIntOrNull() ?: -1
        val eventListener = playerVideoEventListener
        val player = MediaPlayer(
            if (mediaPlayerParams.isDAI) {
                DAIMediaPlayer(requireContext(), mediaPlayerParams, surfaceView, hostPlayerEventListener, eventListener,
                    adLayout, isLive)
            } else {
                CSAIMediaPlayer(requireContext(), mediaPlayerParams, surfaceView, hostPlayerEventListener,
                    eventListener, isLive)
            }
        )
        mediaPlayer = player
        isAdShowing = false
        // Only the content controller is shown now; setAdShowing swaps in the ad controller when
        // an ad starts.
        showController(player.getPlayerControllerView())
        (player.getPlayerControllerView() as? VodVideoControllerView)?.apply {
            configureZoomSeek(mediaPlayerParams.enableZoomSeek, mediaPlayerParams.zoomSeekTriggerDelay)
            onSettingsButtonClick = { showSettings() }
            onRelatedVideoSelected = { playerEventListener?.onRelatedVideoSelected(it) }
            onZoomSeekModeEntered = { playerEventListener?.onZoomSeekModeEntered() }
            onZoomSeekModeExited = { playerEventListener?.onZoomSeekModeExited() }
        }
        // Only the first track of kind "thumbnails" that has a src is used; with none, seek
        // thumbnails are never loaded.
        media.tracks.tracks.firstOrNull { it.kind == "thumbnails" && it.src != null }?.let {
            viewModel.loadSeekThumbnail(it.src)
        }
        // Stays visible until the player reports STATE_READY.
        progressView.visibility = View.VISIBLE
    }

    /**
     * Reads the app config (ad tags, beacon URLs) when the params name one, then starts the media; without it,
     * or when it can't be read, the media starts without ads.
     */
    fun loadAppInfoXml(result: MediaLoadSuccess, mediaPlayerParams: MediaPlayerParams) {
        val configUrl = mediaPlayerParams.playerInfoXmlUrl
        if (configUrl.isNullOrEmpty()) {
            startMedia(result.media, mediaPlayerParams)
            return
        }
        // Both callbacks go through view?.post, which runs startMedia on the main thread and drops
        // it once the view is gone.
        ABCApiService.getInstance().requestAppConfig(configUrl, object : ABCApiServiceCallback<String> {
            override fun onSuccess(receivedData: String) {
                view?.post { startMedia(result.media, mediaPlayerParams) }
            }

            override fun onError(throwable: Throwable) {
                Timber.e(throwable, "App config not read: $configUrl")
                view?.post { startMedia(result.media, mediaPlayerParams) }
            }
        })
    }

    private fun startMedia(media: STRMedia, params: MediaPlayerParams) {
        // Does nothing when the player was released or initPlayer has not yet run.
        val player = mediaPlayer ?: return
        val adParams = AdParams()
        // DAI players and params without ads get an empty AdParams.
        if (params.isAd && !params.isDAI) {
            // Live is inferred from the controller type, since initPlayer does not keep its isLive
            // flag.
            val isLive = player.getPlayerControllerView() is LiveVideoControllerView
            val refId = media.refId ?: ""
            // At most one pre-roll ("start") and one post-roll ("end") VAST ad; null or empty URIs
            // are dropped. For example, a non-empty pre-roll URI with isPostAd false gives a list
            // of one ad. The post-roll always uses the VOD URI.
            val ads = listOfNotNull(
                if (isLive) Util.getPreLiveAdUri(requireContext(), params.adCategory, refId, params, media)
                else Util.getPreVodAdUri(requireContext(), params.adCategory, refId, params, media),
            ).filter { it.isNotEmpty() }.map { STRCSAIAd.Builder().src(it).timeOffset("start").type("vast").build() } +
                listOfNotNull(
                    if (params.isPostAd) Util.getPostVodAdUri(requireContext(), params.adCategory, refId, params, media)
                    else null,
                ).filter { it.isNotEmpty() }.map { STRCSAIAd.Builder().src(it).timeOffset("end").type("vast").build() }
            adParams.csaiAds(ads)
        }
        // Media and ads are set before prepare, which starts loading with them.
        player.setMediaParams(media, adParams, params)
        player.prepare()
    }

    /** Releases the player (on an error message, on leaving the screen). */
    fun releasePlayer() {
        // Needs onCreateView to have run, since controllerContainer is lateinit.
        subtitleController.clear()
        mediaPlayer?.release()
        mediaPlayer = null
        controllerContainer.removeAllViews()
    }

    private fun showController(controller: BasePlayerControllerView?) {
        // The container is always cleared, so a null controller leaves nothing shown.
        controllerContainer.removeAllViews()
        controller ?: return
        (controller.parent as? ViewGroup)?.removeView(controller)
        controllerContainer.addView(controller, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The content controller goes away while an ad plays, and comes back after it. */
    private fun setAdShowing(isAd: Boolean) {
        val player = mediaPlayer ?: return
        // Repeated events for the same state, such as CONTENT_PAUSE_REQUESTED followed by STARTED,
        // swap the controller only once.
        if (isAdShowing == isAd) return
        isAdShowing = isAd
        // The ad controller is shown without auto-hide, and the content controller with auto-hide;
        // neither fades in.
        showController(if (isAd) player.getAdControllerView() else player.getPlayerControllerView())
        (if (isAd) player.getAdControllerView() else player.getPlayerControllerView())?.show(!isAd, false)
    }

    private fun showSettings() {
        val player = mediaPlayer ?: return
        // The sheet gets a provider and an applier that both wrap this player and fragment; the
        // tag names it in the child fragment manager.
        SettingsBottomSheetFragment.newInstance(FragmentSettingsProvider(player, this),
            FragmentSettingsApplier(player, this)).show(childFragmentManager, SETTINGS_TAG)
    }

    /**
     * Handed to the player; each call goes straight to the host's listener and is dropped when
     * none is set.
     */
    private val hostPlayerEventListener = object : PlayerEventListener {
        override fun onFullscreenClick() {
            playerEventListener?.onFullscreenClick()
        }

        override fun stopPictureInPicture() {
            playerEventListener?.stopPictureInPicture()
        }

        override fun showController() {
            playerEventListener?.showController()
        }

        override fun hideController() {
            playerEventListener?.hideController()
        }

        override fun onZoomSeekModeEntered() {
            playerEventListener?.onZoomSeekModeEntered()
        }

        override fun onZoomSeekModeExited() {
            playerEventListener?.onZoomSeekModeExited()
        }

        override fun onRelatedVideoSelected(videoItem: jp.callevex.abc.mediaplayer.shared.models.RelatedVideoItem) {
            playerEventListener?.onRelatedVideoSelected(videoItem)
        }
    }

    /** The player's events drive the screen, then go on to the host's listener. */
    private val playerVideoEventListener = object : VideoEventListener {
        override fun onVideoEvent(event: STRPVideoPlayerEvent) {
            when (event) {
                is STRPVideoPlayerEvent.OnPlaybackStateChanged -> {
                    // READY hides the spinner and shows the content controller with auto-hide,
                    // unless an ad is up; BUFFERING shows the spinner; other states leave it as it
                    // is.
                    if (event.state == Player.STATE_READY) {
                        progressView.visibility = View.GONE
                        if (!isAdShowing) mediaPlayer?.getPlayerControllerView()?.show(true, false)
                    } else if (event.state == Player.STATE_BUFFERING) {
                        progressView.visibility = View.VISIBLE
                    }
                }
                is STRPVideoPlayerEvent.OnPlayWhenReadyChanged ->
                    (mediaPlayer?.getPlayerControllerView() as? VodVideoControllerView)?.setPlayingState(event.playWhenReady)
                is STRPVideoPlayerEvent.OnRenderedFirstFrame ->
                    mediaPlayer?.firstFramePlayed(mediaPlayerParams.angleChangeCount > 0)
                is STRPVideoPlayerEvent.OnSubtitleChanged -> {
                    // A null selected track, or one without src, removes the subtitles.
                    val src = event.selectedTrack?.src
                    if (src == null) subtitleController.clear() else subtitleController.set(subtitleContainer, src)
                }
                is STRPVideoPlayerEvent.OnReceiveLifecycleEvent -> {
                    // On a timeline update the VOD controller gets the current duration, or 0
                    // without a player.
                    if (event.event == PlayerLifecycleEvent.TIMELINE_UPDATE) {
                        (mediaPlayer?.getPlayerControllerView() as? VodVideoControllerView)
                            ?.setDuration(mediaPlayer?.getDuration() ?: 0)
                    }
                }
                is STRPVideoPlayerEvent.OnReloadMedia -> {
                    // The same params object is marked as a reload and loaded again after a full
                    // teardown.
                    mediaPlayerParams.isMediaReload = true
                    releasePlayer()
                    loadMedia(mediaPlayerParams)
                }
                else -> {}
            }
            // Every video event reaches the host after this handling, including the ones not
            // matched above.
            videoEventListener?.onVideoEvent(event)
        }

        override fun onAdEvent(event: STRPVideoPlayerEvent) {
            // Both mode changes and individual ad events feed setAdShowing, whose guard removes
            // duplicates.
            when (event) {
                is STRPVideoPlayerEvent.OnAdModeChanged -> setAdShowing(event.isAd)
                is STRPVideoPlayerEvent.OnAdEvent -> when (event.ad?.eventType) {
                    jp.melrovio.streaksplayer.model.STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED,
                    jp.melrovio.streaksplayer.model.STRAd.STRAdEventType.STARTED -> setAdShowing(true)
                    jp.melrovio.streaksplayer.model.STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED,
                    jp.melrovio.streaksplayer.model.STRAd.STRAdEventType.ALL_ADS_COMPLETED -> setAdShowing(false)
                    else -> {}
                }
                else -> {}
            }
            videoEventListener?.onAdEvent(event)
        }

        override fun onProgressChange(position: Long) {
            // Playback position drives the subtitle cue timing.
            subtitleController.onProgress(position)
            videoEventListener?.onProgressChange(position)
        }

        override fun onSeekExec(seekPosition: Long) {
            // The position stays in the view model until onSeekComplete clears it.
            viewModel.updateSeekPosition(seekPosition)
            videoEventListener?.onSeekExec(seekPosition)
        }

        override fun onSeekComplete() {
            viewModel.clearSeekPosition()
            subtitleController.onSeek()
            videoEventListener?.onSeekComplete()
        }

        override fun onError(error: ErrorCode) {
            // The error code's name is the message posted to the view model.
            viewModel.postErrorMessage(error.name)
            videoEventListener?.onError(error)
        }

        override fun onReceiveLifecycleEvent(event: DAILifecycleEvent) {
            videoEventListener?.onReceiveLifecycleEvent(event)
        }
    }

    /**
     * Null for live controllers and while there is no player, so the thumbnail calls below then do
     * nothing.
     */
    private val vodController: VodVideoControllerView?
        get() = mediaPlayer?.getPlayerControllerView() as? VodVideoControllerView

    fun hideThumbnail() {
        vodController?.hideThumbnail()
    }

    /** The controller shows tiles of a sprite image; a cue without a tile layout has nothing to show there. */
    fun updateThumbnailImage(cue: PlaybackThumbnailCue, seekPos: Long) {
        // A cue without mpf hides the thumbnail and returns, since hideThumbnail returns Unit.
        val mpf = cue.mpf ?: return hideThumbnail()
        // The offset is relative to the cue: a seek to 65000 in a cue starting at 60000 passes
        // 5000.
        vodController?.updateThumbnailImage(cue.url, seekPos - cue.startPosition, mpf)
    }

    fun updateThumbnailPosition(ratio: Float) {
        // The ratio is scaled by the screen width, not the width of this view.
        vodController?.updateThumbnailPositionByProportion(ratio, resources.displayMetrics.widthPixels.toFloat())
    }

    fun updateThumbnailTime(seekPos: Long) {
        vodController?.updateThumbnailTime(seekPos.toInt())
    }

    /**
     * True only when the system auto-rotate setting is 1; a missing setting counts as 0.
     */
    fun isAutoRotateEnabled(context: Context): Boolean =
        Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

    /** True while the screen is turned the other way round (reverse portrait or reverse landscape). */
    @Suppress("DEPRECATION")
    fun isReverseDirection(currentOrientation: Int, orientation: Int): Boolean {
        // Uses the display rotation, so 180 and 270 degrees count as reversed.
        val rotation = requireActivity().windowManager.defaultDisplay.rotation
        return rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270
    }

    fun setLayoutByOrientation(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        vodController?.updateRelatedVideoOrientation(isLandscape)
        subtitleController.onConfigurationChanged()
    }

    fun updateProgressViewSize(orientation: Int) {
        // At density 3.0 this gives 192 px in landscape and 144 px otherwise.
        val sizeDp = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 64 else 48
        val size = (sizeDp * resources.displayMetrics.density).toInt()
        // Setting layoutParams again makes the spinner lay out at the new size.
        progressView.layoutParams = progressView.layoutParams.apply {
            width = size
            height = size
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentOrientation = newConfig.orientation
        setLayoutByOrientation(currentOrientation)
        updateProgressViewSize(currentOrientation)
    }

    override fun onDestroyView() {
        // Orientation tracking stops first; then cancelling the load scope means no late result
        // reaches the player after it is released.
        orientationListener?.disable()
        orientationListener = null
        loadScope?.cancel()
        releasePlayer()
        super.onDestroyView()
    }

    companion object {
        /**
         * The key onCreate reads the MediaPlayerParams from.
         */
        const val ARG_MEDIA_PARAMS = "media_params"
        private const val SETTINGS_TAG = "settings"
    }
}
