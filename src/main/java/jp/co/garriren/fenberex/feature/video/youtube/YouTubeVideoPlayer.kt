/*
 * Hosts an embedded YouTube player in Compose and ties it to fullscreen, picture-in-picture and
 * the caller's playback callbacks. The view factory initializes the player view with
 * PlayerStateListener and PlayerReadyListener, which write into the remembered playerState and
 * player states. Effects keyed on those states load the video once the player exists, and turn
 * each state change into begin, resume, pause or complete callbacks plus PiP action updates.
 * Fullscreen swaps the library's fullscreen view into a container and flips orientation. The
 * private helpers at the end build the 16:9 PiP params and their play or pause broadcast action.
 */
package jp.co.garriren.fenberex.feature.video.youtube

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.brightcove.player.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import jp.co.garriren.fenberex.core.ui.CoreUiPreferences
import jp.co.garriren.fenberex.core.ui.isCompactLayout
import jp.co.garriren.fenberex.feature.video.VideoBackHandler
import jp.co.garriren.fenberex.feature.video.databinding.LayoutYoutubePlayerBinding
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
fun YouTubeVideoPlayer(
    modifier: Modifier,
    videoId: String,
    autoPlay: Boolean,
    isVisible: Boolean = true,
    enableFullscreen: Boolean,
    isPipMode: Boolean = false,
    isPipEnabled: Boolean = false,
    onFullscreenChanged: (Boolean) -> Unit = {},
    onVideoBegin: () -> Unit,
    onVideoResume: () -> Unit,
    onVideoPause: () -> Unit,
    onVideoComplete: () -> Unit,
    onEnterPinPMode: () -> Unit,
    onExitPinPMode: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val activity = CoreUiPreferences.findActivity(context)
    val isTabletLayout = isCompactLayout()

    var fullscreenContainer by remember { mutableStateOf<View?>(null) }
    // Set by the enter-fullscreen callback and attached to the container in update; cleared on
    // exit.
    var fullscreenView by remember { mutableStateOf<View?>(null) }
    // Drives both the modifier chain and the view swap in update, so toggling it recomposes the
    // player layout.
    var isFullscreen by remember { mutableStateOf(false) }
    val player = remember { mutableStateOf<YouTubePlayer?>(null) }

    val playerState = remember { mutableStateOf(PlayerConstants.PlayerState.UNKNOWN) }
    // Starts true so the first PLAYING state reports onVideoBegin; the effect then clears it, and
    // later PLAYING states report onVideoResume.
    var isVideoResumed by remember { mutableStateOf(true) }
    // The listener below is remembered once, so it reads the callback through this state to always
    // call the latest lambda passed in.
    val onFullscreenChangedState = rememberUpdatedState(onFullscreenChanged)
    // A single remembered instance lets onRelease remove exactly the listener object the factory
    // added.
    val fullScreenListener = remember {
        object : FullscreenListener {
            override fun onExitFullscreen() {
                fullscreenView = null
                isFullscreen = false
                // Leaving fullscreen forces portrait and entering forces landscape, regardless of
                // the orientation before entering.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                onFullscreenChangedState.value(false)
            }

            override fun onEnterFullscreen(fullscreenView_: View, exitFullscreen: () -> Unit) {
                fullscreenView = fullscreenView_
                isFullscreen = true
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                onFullscreenChangedState.value(true)
            }
        }
    }

    // ▼ 初回の動画ロード
    LaunchedEffect(videoId) {
        // Polls every 500 ms until PlayerReadyListener fills the state. Because the effect is
        // keyed on videoId, a new id cancels the old wait and starts again.
        while (player.value == null) delay(500)
        // With autoPlay true the video loads and starts at 0 s; otherwise it is only cued at 0 s
        // and waits for the user.
        player.value?.let { if (autoPlay) it.loadVideo(videoId, 0f) else it.cueVideo(videoId, 0f) }
    }

    VideoBackHandler {
        // Back either moves the activity into PiP with the shared 16:9 params or closes the
        // activity.
        if (isPipMode) {
            activity.enterPictureInPictureMode(createPipParamsBuilder().build())
        } else {
            activity.finish()
        }
    }

    // monitor isTabletLayout
    LaunchedEffect(isTabletLayout) {
        // On entering this layout, PiP actions are refreshed from the current state: PLAYING shows
        // pause, ENDED shows no actions, any other state shows play.
        if (isTabletLayout) {
            onEnterPinPMode()

            // Update PiP button states based on current player state
            when (playerState.value) {
                PlayerConstants.PlayerState.PLAYING -> updatePipActions(
                    isPipMode,
                    activity,
                    PIP_STATE_PLAYING_MENU
                )

                PlayerConstants.PlayerState.ENDED -> updatePipActions(
                    isPipMode,
                    activity,
                    PIP_STATE_LOADING_MENU
                )

                else -> updatePipActions(
                    isPipMode,
                    activity,
                    PIP_STATE_PAUSED_MENU
                )
            }
        } else {
            onExitPinPMode()
        }
    }

    // ▼ プレイヤーコントロールの管理
    YouTubePlayerControls.PlayerControls(player.value)

    // ▼ YouTube プレイヤー状態処理
    LaunchedEffect(playerState.value) {
        when (playerState.value) {
            PlayerConstants.PlayerState.PLAYING -> {
                updatePipActions(isPipMode, activity, PIP_STATE_PLAYING_MENU)
                if (isVideoResumed) {
                    onVideoBegin()
                    isVideoResumed = false
                } else {
                    onVideoResume()
                }
            }

            PlayerConstants.PlayerState.PAUSED -> {
                updatePipActions(isPipMode, activity, PIP_STATE_PAUSED_MENU)
                onVideoPause()
            }

            PlayerConstants.PlayerState.ENDED -> {
                onVideoComplete()
                // With PiP enabled the video loops: seeking to 0 and playing yields PLAYING again,
                // which reports onVideoResume because the begin flag is already cleared.
                if (isPipEnabled) {
                    player.value?.seekTo(0f)
                    player.value?.play()
                }
            }

            else -> {
                updatePipActions(isPipMode, activity, PIP_STATE_LOADING_MENU)
            }
        }
    }

    // ▼ YouTube プレイヤーの表示
    AndroidViewBinding(
        factory = { inflater, parent, attachToParent ->
            LayoutYoutubePlayerBinding.inflate(inflater, parent, attachToParent).apply {
                // INVISIBLE rather than GONE keeps the player's layout space while hidden.
                root.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                fullscreenContainer = fullscreenViewContainer
                lifecycleOwner.lifecycle.addObserver(youtubePlayerView)
                // Automatic initialization is turned off so the explicit initialize call below,
                // with custom options, is the one that sets up the player.
                youtubePlayerView.enableAutomaticInitialization = false
                youtubePlayerView.addFullscreenListener(fullScreenListener)
                // controls(1) shows the player's own controls; the fullscreen button is shown only
                // when enableFullscreen is true.
                val options = IFramePlayerOptions.Builder()
                    .controls(1)
                    .fullscreen(if (enableFullscreen) 1 else 0)
                    .build()
                youtubePlayerView.initialize(PlayerStateListener(playerState), options)
                // When ready, the player is written to state, which ends the polling loop in the
                // load effect.
                youtubePlayerView.getYouTubePlayerWhenReady(PlayerReadyListener(player))
            }
        },
        // ▼ プレイヤーのレイアウト構成
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                // PiP 遷移時のアニメーション元としてプレイヤーの位置を渡す
                if (isPipMode) {
                    // Window bounds are floats and are truncated for the Rect; for example top
                    // 120.6 becomes 120. This hint is the region the PiP transition animates from.
                    val bounds = coordinates.boundsInWindow()
                    activity.setPictureInPictureParams(
                        createPipParamsBuilder()
                            .setSourceRectHint(
                                Rect(
                                    bounds.left.toInt(),
                                    bounds.top.toInt(),
                                    bounds.right.toInt(),
                                    bounds.bottom.toInt()
                                )
                            )
                            .build()
                    )
                }
            }
            .let {
                // Outside fullscreen the height follows the width at 16:9, so a width of 1080 px
                // gives 607.5 px.
                if (isFullscreen) {
                    it.fillMaxSize()
                } else {
                    it
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f, matchHeightConstraintsFirst = false)
                }
            },
        update = {
            if (isFullscreen) {
                // The inline player is hidden and the library's fullscreen view shown in its
                // container instead.
                youtubePlayerView.visibility = View.GONE
                fullscreenViewContainer.visibility = View.VISIBLE
                // Added only if it has no parent, since update runs on every recomposition and
                // adding an already attached view throws.
                fullscreenView?.let { view ->
                    if (view.parent == null) fullscreenViewContainer.addView(view)
                }
            } else {
                // Clearing the container detaches the fullscreen view so it can be attached again
                // on the next entry.
                fullscreenViewContainer.removeAllViews()
                fullscreenViewContainer.visibility = View.GONE
                youtubePlayerView.visibility = View.VISIBLE
                // Playback is restarted after leaving fullscreen when the last reported state was
                // PLAYING.
                if (playerState.value == PlayerConstants.PlayerState.PLAYING) player.value?.play()
            }
        },
        onReset = { },
        onRelease = {
            youtubePlayerView.removeFullscreenListener(fullScreenListener)
            lifecycleOwner.lifecycle.removeObserver(youtubePlayerView)
            youtubePlayerView.release()
        }
    )
}

/**
 * Internal selectors for which PiP menu to show; they are distinct from the control_type values 1
 * and 2 put into the broadcast.
 */
private const val PIP_STATE_PAUSED_MENU = 1
private const val PIP_STATE_PLAYING_MENU = 2
private const val PIP_STATE_LOADING_MENU = 3

/**
 * Does nothing outside PiP mode, and any state value other than the three constants is ignored.
 */
private fun updatePipActions(isPipMode: Boolean, activity: ComponentActivity, state: Int) {
    if (!isPipMode) return
    when (state) {
        PIP_STATE_LOADING_MENU -> {
            // Only the empty-actions update is guarded; an exception here is logged at info level
            // and otherwise ignored.
            try {
                activity.setPictureInPictureParams(
                    createPipParamsBuilder()
                        .setActions(emptyList())
                        .build()
                )
            } catch (e: Exception) {
                Timber.i(e)
            }
        }

        PIP_STATE_PLAYING_MENU -> {
            // While playing, the single action is pause and sends control_type 2.
            setPipAction(
                activity,
                R.drawable.ic_pause_24dp,
                "pause",
                2
            )
        }

        PIP_STATE_PAUSED_MENU -> {
            // While paused, the single action is play and sends control_type 1.
            setPipAction(
                activity,
                R.drawable.ic_play_arrow_24dp,
                "play",
                1
            )
        }
    }
}

/**
 * Replaces the PiP actions with one RemoteAction that broadcasts "broadcast_control" carrying
 * playerStatus in the control_type extra.
 */
private fun setPipAction(
    activity: ComponentActivity,
    @DrawableRes actionIconId: Int,
    title: String,
    playerStatus: Int
) {
    // Android 12以降対応
    val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
    // The request code and action never change, so each call targets the same PendingIntent, and
    // FLAG_UPDATE_CURRENT replaces its control_type extra with the new value.
    val pendingIntent = PendingIntent.getBroadcast(
        activity,
        3627,
        Intent("broadcast_control")
            .putExtra("control_type", playerStatus),
        flag
    )
    val icon = Icon.createWithResource(
        activity,
        actionIconId
    )
    // The title is used for both the action's title and its content description.
    val remoteAction = RemoteAction(icon, title, title, pendingIntent)
    val actions = listOf(remoteAction)

    activity.setPictureInPictureParams(
        createPipParamsBuilder()
            .setActions(actions)
            .build()
    )
}

/**
 * Every PiP params built here share a 16:9 ratio; callers add actions or a source rect hint on
 * top.
 */
private fun createPipParamsBuilder(): PictureInPictureParams.Builder {
    return PictureInPictureParams.Builder()
        .apply {
            val aspectRatio = Rational(16, 9)
            setAspectRatio(aspectRatio)
            // Seamless resize only exists from Android 12, so it is set only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setSeamlessResizeEnabled(true)
            }
        }
}
