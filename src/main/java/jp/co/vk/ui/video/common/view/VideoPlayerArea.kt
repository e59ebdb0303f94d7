/*
 * Composes a video player area whose size depends on displayMode, and links the player's
 * fullscreen requests to screen orientation. The player's screen requests go through a remembered
 * requester. It first forwards each request to the caller's latest callback, then sets the
 * orientation on a VideoPlayerOrientationHandler. Sensor rotation is enabled once when the area
 * enters composition, and the handler is released both on disposal and on lifecycle destroy. A
 * close button shows only while the player's controller is visible in displayMode 1.
 */
package jp.co.vk.ui.video.common.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.util.findActivity
import jp.co.vk.ui.video.common.VideoPlayerOrientationHandler
import jp.co.vk.ui.video_player.ScreenRequest
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.ui.video_player.VkVideoEvent
import jp.co.vk.ui.video_player.VkVideoPlayerStreaks

@Composable
fun VideoPlayerArea(
    isActive: Boolean,
    displayMode: Int,
    settings: VideoPlayerSettings?,
    onCloseVideo: () -> Unit,
    onPlayStart: () -> Unit = {},
    onPlayStop: () -> Unit = {},
    onVideoEvent: (String, VkVideoEvent) -> Unit = { _, _ -> },
    overlay: @Composable () -> Unit = {},
    onEnterFullscreen: () -> Unit = {},
    onExitFullscreen: () -> Unit = {},
    onScreenRequest: (ScreenRequest) -> Unit = {},
) {
    // rememberSaveable keeps this flag across activity recreation, which plain remember would
    // lose.
    var showClose by rememberSaveable { mutableStateOf(false) }

    val activity = LocalContext.current.findActivity()
    val handler = remember { VideoPlayerOrientationHandler(activity) }

    // The requester below is remembered only once, so it reads the callback through this state to
    // reach the newest onScreenRequest instead of the one from the first composition.
    val onScreenRequestLatest by rememberUpdatedState(onScreenRequest)
    val requester = remember { getRequester(handler) { onScreenRequestLatest(it) } }

    // Releases the handler when the lifecycle reports destroy, in addition to the release in the
    // effect below.
    ObserveLifecycle(onDestroy = { handler.release() })

    // Keyed on Unit, so sensor rotation is enabled once per entry into composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        handler.enableSensorRotation()
        onDispose { handler.release() }
    }

    // In displayMode 2, Back is consumed and sets orientation 1 instead of leaving the screen.
    BackHandler(enabled = displayMode == 2) {
        handler.setOrientation(1)
    }

    // For example, a width of 360dp yields a height of 202.5dp.
    val areaModifier = if (displayMode == 1) {
        Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
    } else {
        Modifier
            .fillMaxSize()
    }

    DisposableEffect(isActive, settings?.androidVideoId) {
        onDispose {

        }
    }

    Box(
        modifier = areaModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Recreate the player whenever the active state or the video changes
        val playerKey = "streaks_player_${isActive}_${settings?.androidVideoId}"

        // A null settings gives the key streaks_player_true_null while active. Any change to
        // either part builds a new player and drops the old one.
        key(playerKey) {
            VkVideoPlayerStreaks(
                settings = settings,
                onShowController = { showClose = true; onEnterFullscreen() },
                onHideController = { showClose = false; onExitFullscreen() },
                onVideoStart = onPlayStart,
                onVideoPause = onPlayStop,
                onVideoEvent = onVideoEvent,
                onScreenRequest = requester,
            )
        }

        // The controller callbacks above set showClose.
        if (showClose && displayMode == 1) {
            IconButton(
                onClick = onCloseVideo,
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.TopStart)
                    .background(Color.Black, shape = CircleShape)
                    .alpha(0.8f)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "閉じる",
                    tint = Color.White
                )
            }
        }

        // Composed last, so it draws above the player and the close button.
        overlay()
    }
}

/**
 * Each request is forwarded before the orientation changes: Full sets 2 and Shrink sets 1.
 */
private fun getRequester(
    handler: VideoPlayerOrientationHandler,
    onScreenOrientationRequest: (ScreenRequest) -> Unit,
): (ScreenRequest) -> Unit = { req ->
    onScreenOrientationRequest(req)
    when (req) {
        ScreenRequest.Full -> handler.setOrientation(2)
        ScreenRequest.Shrink -> handler.setOrientation(1)
    }
}
