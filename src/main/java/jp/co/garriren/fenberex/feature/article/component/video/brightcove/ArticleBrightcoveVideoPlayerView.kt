/*
 * Hosts a Brightcove BaseVideoView inside a Compose Box for an article, wires its event emitter to
 * the caller's callbacks, and handles picture-in-picture, mute and orientation changes. Shared
 * MutableState holders are created once per composition and handed to the top-level helpers, which
 * read and write them. These holders cover the view, the IMA component, the mute, ad and
 * fullscreen flags, the last loaded id and the PiP receiver. The view arrives asynchronously
 * through the BrightcoveVideoPlayer factory callback, so the LaunchedEffect polls until it is set
 * before _applyState loads the video by catalog id or direct URL. PiP controls leave as
 * RemoteActions that broadcast "media_control" intents and return through MediaControlReceiver,
 * which is registered only while PiP is active.
 */
package jp.co.garriren.fenberex.feature.article.component.video.brightcove

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.media3.exoplayer.analytics.T0

import com.brightcove.ima.GoogleIMAComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.fenberex.R

import jp.co.garriren.fenberex.core.ui.LifecycleEventHandler
import jp.co.garriren.fenberex.feature.video.OnPictureInPictureModeChanged
import jp.co.garriren.fenberex.feature.video.brightcove.BrightcoveVideoPlayer
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.milliseconds

import timber.log.Timber

@Composable
fun ArticleBrightcoveVideoPlayerView(
    modifier: Modifier = Modifier,
    videoItem: VideoItem,
    muted: Boolean,
    autoPlay: Boolean,
    pipEnabled: Boolean,
    allowFullScreen: Boolean,
    isCompact: Boolean = false,
    onFullScreenChange : (Boolean) -> Unit = {},
    onVideoBegin: () -> Unit,
    onVideoResume: () -> Unit,
    onVideoPause: () -> Unit,
    onVideoComplete: () -> Unit,
    onAdVideoBegin: () -> Unit,
    onAdVideoComplete: () -> Unit,
    onEnterPinPMode: () -> Unit,
    onExitPinPMode: () -> Unit,
) {
    val TAG = "ArticleBrightcoveVideoPlayerView"
    // Set by the factory callback and reset to null by the release callback; helpers read it when
    // they run instead of capturing the view, so a released view is skipped.
    val brightcovePlayerState = remember { mutableStateOf<BaseVideoView?>(null) }
    val imaComponent = remember { mutableStateOf<GoogleIMAComponent?>(null) }
    val showMuteBtn = remember { mutableStateOf(false) }
    // Seeded from muted only on first composition, since remember has no key; later changes to the
    // muted argument are not applied.
    val isMuted = remember { mutableStateOf(muted) }
    val isAdPlaying = remember { mutableStateOf(false) }
    val isFullScreen = remember { mutableStateOf(false) }
    // Empty until the first load, so the first non-empty id always differs from it and triggers a
    // fetch in _applyState.
    val videoId = remember { mutableStateOf("") }
    // The same instance registered on PiP entry must be the one unregistered on exit.
    val mediaControlReceiver = remember { mutableStateOf<MediaControlReceiver?>(null) }
    val shouldShowController = remember { mutableStateOf(true) }

    val context = LocalContext.current

    // The first lambda is the resume handler. onPause asks enterPictureInPicture whether to go
    // into PiP, and onHide clears the ad flag so a later resume can restart the main video.
    LifecycleEventHandler(
        {
            // Does not restart playback over a running ad, and does not restart it when the
            // activity is already in PiP with fullscreen allowed.
            if (!isAdPlaying.value && !(allowFullScreen && findActivity(context).isInPictureInPictureMode)) {
                _playVideo(videoItem, brightcovePlayerState)
            }
        },
        onPause = remember(context, allowFullScreen) {{
            enterPictureInPicture(context, showMuteBtn, isFullScreen, allowFullScreen)
        }},
        onHide = remember (context) {{
            // When leaving through PiP the ad flag is kept, so the resume handler will not start
            // the main video over an ad still in progress.
            if (!findActivity(context).isInPictureInPictureMode) {
                isAdPlaying.value = false
            }
        }},
    )

    // Registers the PiP play/pause receiver while in picture-in-picture mode
    OnPictureInPictureModeChanged { isInPictureInPictureMode, _ ->
        isFullScreen.value = isInPictureInPictureMode
        // isFullScreen mirrors the PiP state, which stops enterPictureInPicture from requesting
        // PiP again while already in it.
        if (isInPictureInPictureMode) {
            val receiver = MediaControlReceiver(brightcovePlayerState)
            // Not exported, so only in-app broadcasts reach it; the "media_control" action matches
            // the intents built in setPipAction.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter("media_control"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            mediaControlReceiver.value = receiver
        } else {
            // Unregisters only a receiver that was registered, because unregisterReceiver throws
            // for an unknown one.
            mediaControlReceiver.value?.let { context.unregisterReceiver(it) }
            mediaControlReceiver.value = null
        }
    }

    /**
     * Setup Video Player
     */
    LaunchedEffect(videoItem) {
        // Reruns whenever videoItem changes, and the previous run is cancelled first.
        Timber.a("$TAG: LaunchedEffect wait brightcoveVideoView")

        // wait videoView is null
        while (brightcovePlayerState.value == null) {
            // The view is created later by the factory, so this polls every 500 ms until it is
            // stored; the loop ends if videoItem changes or the composable leaves.
            delay(500.milliseconds)
        }
        Timber.a("$TAG: LaunchedEffect")

        // The IMA component read here was created in the same factory call as the view, so both
        // belong to the same player.
        brightcovePlayerState.value?.let { v ->
            _applyState(
                v,
                videoItem,
                videoId,
                imaComponent.value,
                autoPlay,
                brightcovePlayerState,
            )
        }
    }

    /**
     * Setup UI
     */
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // On each layout pass this sets the PiP source rect to the player's window bounds so PiP
    // animates from the video. It is skipped inside PiP, and an IllegalStateException from the
    // activity is printed and ignored.
    val newModifier = modifier.onGloballyPositioned { coordinates ->
        if (allowFullScreen) {
            val activity = findActivity(context)
            if (!activity.isInPictureInPictureMode) {
                try {
                    activity.setPictureInPictureParams(
                        pictureInPictureParamsBuilder()
                            .setSourceRectHint(coordinates.boundsInWindow().toAndroidRect())
                            .build()
                    )
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 縦スクリーンでは16:9固定
    val newModifier2 = if (isLandscape){
        // Landscape fills the available space; portrait keeps 16:9, so a 360dp-wide screen gives a
        // 202.5dp-high player.
        newModifier.fillMaxSize()
    } else {
        newModifier.fillMaxWidth()
            .aspectRatio(16f / 9f)
    }

    // TopStart puts the mute button over the player's top-left corner.
    Box (
        modifier = newModifier2,
        contentAlignment = Alignment.TopStart
    ) {
        /**
         * Brightcove
         */
        BrightcoveVideoPlayer(
            Modifier.fillMaxSize(),
            { videoView: BaseVideoView ->
                brightcovePlayerState.value = videoView
                val eventEmitter = videoView.eventEmitter
                // The component shares the view's emitter so ad playback runs on the player's
                // event stream; it is stored for _applyState and the ad mute toggle.
                imaComponent.value = GoogleIMAComponent(videoView, eventEmitter)
                setupControls(
                    allowFullScreen,
                    isMuted,
                    brightcovePlayerState,
                    context,
                    showMuteBtn,
                    isFullScreen,
                    onFullScreenChange,
                    videoView
                )
                // Applies the current mute state to each newly created view.
                setVideoMute(videoView, isMuted.value)

                // Local to this view. The first DID_PLAY reports begin and later ones report
                // resume; COMPLETED resets it, so play, pause, play, complete, play reports begin,
                // pause, resume, complete, begin.
                var hasBegun = false
                eventEmitter.on(EventType.DID_PLAY) {
                    // While playing, the PiP action offers pause; on pause it offers play.
                    updatePipPlayButton(context, BaseController.PipPlayButtonIconType.PAUSE)
                    if (hasBegun) {
                        onVideoResume()
                    } else {
                        hasBegun = true
                        onVideoBegin()
                    }
                }
                eventEmitter.on(EventType.DID_PAUSE) {
                    updatePipPlayButton(context, BaseController.PipPlayButtonIconType.PLAY)
                    onVideoPause()
                }
                eventEmitter.on(EventType.COMPLETED) {
                    hasBegun = false
                    onVideoComplete()
                }
                eventEmitter.on(EventType.AD_STARTED) {
                    // isAdPlaying blocks the resume handler, and the mute button appears only in
                    // non-compact layouts.
                    isAdPlaying.value = true
                    showMuteBtn.value = !isCompact
                    shouldShowController.value = false
                    onAdVideoBegin()
                }
                eventEmitter.on(EventType.AD_COMPLETED) {
                    isAdPlaying.value = false
                    showMuteBtn.value = false
                    shouldShowController.value = true
                    onAdVideoComplete()
                }
                // PiP enter and exit callbacks are wired only when pipEnabled is true.
                if (pipEnabled) {
                    eventEmitter.on(EventType.DID_ENTER_PICTURE_IN_PICTURE_MODE) {
                        onEnterPinPMode()
                    }
                    eventEmitter.on(EventType.DID_EXIT_PICTURE_IN_PICTURE_MODE) {
                        onExitPinPMode()
                    }
                }
            },
            {
                // Release callback: clearing both makes every helper and the catalog callback skip
                // the discarded view.
                brightcovePlayerState.value = null
                imaComponent.value = null
            },
        )

        /**
         * Controls
         */
        if (showMuteBtn.value) {
            /**
             * Mute button
             */
            val toggleMute = remember {{
                isMuted.value = !isMuted.value
                // Ad audio is muted through the ad player found in the IMA container, not through
                // the setVolume event used for the main video.
                imaComponent.value?.let { setAdMute(it, isMuted.value) }
            }}

            MuteButton(
                isMuted = isMuted.value,
                onClick = toggleMute
            )
        }
    }
}

/**
 * Requests PiP only when enabled, with no ad mute button shown, not already fullscreen or in PiP,
 * and with the activity not finishing.
 */
fun enterPictureInPicture(
    context: Context,
    showMuteBtn: MutableState<Boolean>,
    isFullScreen: MutableState<Boolean>,
    enabled: Boolean,
) {
    if (enabled && !showMuteBtn.value && !isFullScreen.value && !findActivity(context).isFinishing) {
        findActivity(context).enterPictureInPictureMode(pictureInPictureParamsBuilder().build())
    }
}

/**
 * Binds the view's own overlay buttons; the caller passes allowFullScreen as pipEnabled, so the
 * PiP button follows that flag.
 */
fun setupControls(
    pipEnabled: Boolean,
    isMuted: MutableState<Boolean>,
    brightcoveVideoView: MutableState<BaseVideoView?>,
    context: Context,
    showMuteBtn: MutableState<Boolean>,
    isFullScreen: MutableState<Boolean>,
    onFullScreenChange: (Boolean) -> Unit,
    videoView: BaseVideoView,
) {
    // The mute icon is chosen from the state at setup time; the click handler flips the state and
    // sets the main video's volume.
    val muted = isMuted.value
    val toggleMute = {
        isMuted.value = !isMuted.value
        brightcoveVideoView.value?.let { setVideoMute(it, isMuted.value) }
    }
    val enterPip: (() -> Unit)? = if (pipEnabled) {
        { enterPictureInPicture(context, showMuteBtn, isFullScreen, pipEnabled) }
    } else {
        null
    }
    // Forces the opposite orientation and reports the new state, so from portrait it requests
    // landscape and calls onFullScreenChange(true).
    val toggleFullScreen = {
        val activity = findActivity(context)
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        activity.requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        onFullScreenChange(!isLandscape)
    }

    videoView.findViewById<View>(R.id.mute_btn)?.setOnClickListener { toggleMute() }
    videoView.findViewById<View>(R.id.mute_btn)?.setBackgroundResource(
        if (muted) R.drawable.ic_btn_sound_off else R.drawable.ic_btn_sound_on
    )
    // Without PiP the button is hidden and its listener removed.
    videoView.findViewById<View>(R.id.pip_btn)?.let { pipButton ->
        if (enterPip != null) {
            pipButton.visibility = View.VISIBLE
            pipButton.setOnClickListener { enterPip() }
        } else {
            pipButton.visibility = View.GONE
            pipButton.setOnClickListener(null)
        }
    }
    videoView.findViewById<View>(R.id.full_screen)?.setOnClickListener { toggleFullScreen() }
}

/**
 * Resumes whatever the view already holds and does nothing while the view is null; it loads no new
 * content.
 */
fun _playVideo(
    videoItem: VideoItem,
    brightcoveVideoView: MutableState<BaseVideoView?>,
) {
    Timber.a("ArticleBrightcoveVideoPlayerView: playVideo videoId: ${videoItem.videoId}")
    val brightcovePlayer = brightcoveVideoView.value ?: return
    brightcovePlayer.start()
}

/**
 * Loads when the id changed or whenever a direct URL is present. With neither an id nor a URL, the
 * player is stopped and emptied.
 */
private fun _applyState(
    brightcovePlayer: BaseVideoView,
    videoItem: VideoItem,
    videoId: MutableState<String>,
    imaComponent: GoogleIMAComponent?,
    autoPlay: Boolean,
    brightcoveVideoView: MutableState<BaseVideoView?>,
) {
    Timber.a("ArticleBrightcoveVideoPlayerView: applyState item: $videoItem")
    imaComponent?.q = videoItem.adTagUrl.isNotEmpty()

    val currentVideoId = videoId.value
    val newVideoId = videoItem.videoId
    val videoUrl = videoItem.videoUrl
    if (newVideoId.isNotEmpty() || videoUrl != null) {
        if (currentVideoId != newVideoId || videoUrl != null) {
            // Stops the current content before it is replaced.
            if (brightcovePlayer.isPlaying) {
                brightcovePlayer.stopPlayback()
            }
            run {
                Timber.a("ArticleBrightcoveVideoPlayerView: fetchVideo videoId: $newVideoId")
                val player = brightcoveVideoView.value
                if (player != null) {
                    val accountId = videoItem.accountId
                    // The URL path is used only when there is no id; if both are set, the catalog
                    // id is used.
                    if (newVideoId.isEmpty() && videoUrl != null) {
                        // play directly from the URL
                        val video = Video.createVideo(videoUrl)
                        // Tags the URL-built video with the account id under the pubId property.
                        video.properties["pubId"] = accountId
                        brightcoveVideoView.value?.let {
                            it.clear()
                            it.add(video)
                            if (autoPlay) {
                                it.start()
                            }
                        }
                    } else {
                        var policyKey = videoItem.policyKey
                        // An empty key falls back to VideoItem.policyKeys for the account, and
                        // then to a fixed string.
                        if (policyKey.isEmpty()) {
                            policyKey = VideoItem.policyKeys[accountId] ?: "YOUR_BRIGHTCOVE_POLICY_KEY"
                        }
                        val catalog = Catalog.Builder(player.eventEmitter, accountId)
                            .setBaseURL("https://edge.api.brightcove.com/playback/v1")
                            .setPolicy(policyKey)
                            .build()
                        catalog.findVideoByID(newVideoId, object : VideoListener() {
                            override fun onVideo(video: Video) {
                                // The catalog answers asynchronously, so the view is read again
                                // here; if it was released meanwhile, nothing is added.
                                brightcoveVideoView.value?.let {
                                    it.clear()
                                    it.add(video)
                                    if (autoPlay) {
                                        it.start()
                                    }
                                }
                            }
                        })
                    }
                }
            }
            // Recorded before the catalog replies, so a rerun with the same id and no URL does not
            // fetch again.
            videoId.value = newVideoId
        }
    } else {
        brightcovePlayer.stopPlayback()
        brightcovePlayer.clear()
    }
}

/**
 * Acts only in PiP and replaces all PiP actions with this single one; different request codes keep
 * the play and pause PendingIntents distinct, so their extras are not shared.
 */
fun setPipAction(
    context: Context,
    title: String,
    @DrawableRes iconId: Int,
    controlType: Int,
    requestCode: Int,
) {
    val activity = findActivity(context)
    if (activity.isInPictureInPictureMode) {
        val actions = ArrayList<RemoteAction>()
        // An explicit mutability flag is required from Android 12 (S) on; older versions pass no
        // flag.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent("media_control").putExtra("control_type", controlType),
            flags
        )
        val icon = Icon.createWithResource(context, iconId)
        actions.add(RemoteAction(icon, title, title, pendingIntent))
        activity.setPictureInPictureParams(pictureInPictureParamsBuilder().setActions(actions).build())
    }
}

/**
 * NONE clears all actions, and any IllegalStateException there is printed. PLAY sends control type
 * 1 and PAUSE sends type 2, matching MediaControlReceiver.
 */
fun updatePipPlayButton(context: Context, type: BaseController.PipPlayButtonIconType) {
    when (type) {
        BaseController.PipPlayButtonIconType.NONE -> {
            val builder = pictureInPictureParamsBuilder().setActions(ArrayList<RemoteAction>())
            try {
                findActivity(context).setPictureInPictureParams(builder.build())
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        BaseController.PipPlayButtonIconType.PLAY ->
            setPipAction(context, "play", com.brightcove.player.R.drawable.ic_play_arrow_24dp, 1, 1)
        BaseController.PipPlayButtonIconType.PAUSE ->
            setPipAction(context, "pause", com.brightcove.player.R.drawable.ic_pause_24dp, 2, 2)
    }
}

/**
 * Every PiP request uses a 16:9 ratio, the same as the portrait layout.
 */
fun pictureInPictureParamsBuilder(): PictureInPictureParams.Builder {
    val builder = PictureInPictureParams.Builder()
    builder.setAspectRatio(Rational(16, 9))
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        T0.c(builder)
    }
    return builder
}

/**
 * Unwraps ContextWrapper layers until an Activity is found, and throws IllegalStateException when
 * the chain ends without one, for example with an application context.
 */
fun findActivity(context: Context): Activity {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    throw IllegalStateException("no activity")
}

/**
 * Scans the ad container for FrameLayouts and checks the first child of each. If several hold a
 * player, the last one wins; a NullPointerException during lookup yields null.
 */
fun findAdPlayer(component: GoogleIMAComponent): Player? {
    return try {
        val childCount = component.f!!.adContainer.childCount
        var player: Player? = null
        for (i in 0 until childCount) {
            val child = component.f!!.adContainer.getChildAt(i)
            if (child is FrameLayout && child.childCount > 0) {
                val playerView = child.getChildAt(0)
                if (playerView is PlayerView) {
                    player = playerView.player
                } else if (playerView is StyledPlayerView) {
                    player = playerView.player
                }
            }
        }
        player
    } catch (e: NullPointerException) {
        null
    }
}

/**
 * The main video's volume is either 0 or 1, sent as a setVolume event with a "volume" entry.
 */
fun setVideoMute(videoView: BaseVideoView, muted: Boolean) {
    val volume = if (muted) 0.0f else 1.0f
    videoView.eventEmitter.emit("setVolume", mapOf<String, Any>("volume" to volume))
}

/**
 * Does nothing when no ad player is currently found.
 */
fun setAdMute(component: GoogleIMAComponent, muted: Boolean) {
    if (muted) {
        findAdPlayer(component)?.volume = 0.0f
    } else {
        findAdPlayer(component)?.volume = 1.0f
    }
}
