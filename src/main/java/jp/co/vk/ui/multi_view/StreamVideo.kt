/*
 * Shows a live player inside Compose by inflating an XML layout with a StyledPlayerView at a 16:9
 * ratio. The factory attaches the given player once, hides the controls and mutes the player when
 * it supports volume changes. Lifecycle events from ObserveLifecycle are kept in state, and the
 * update block turns them into resume/play, pause/pause or detaching the player from the view.
 */
package jp.co.vk.ui.multi_view

import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R

@Composable
fun StreamVideo(modifier: Modifier = Modifier, player: Player) {
    // Starts as ON_CREATE, which falls into the else branch, so nothing plays until a resume event
    // arrives.
    val event = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    ObserveLifecycle(onEvent = { event.value = it })
    AndroidView(
        modifier = modifier.aspectRatio(16F / 9F),
        factory = {
            LayoutInflater.from(it).inflate(R.layout.texture_styled_view, null).also { view ->
                val videoView = view.findPlayerView()
                // Setting the volume is guarded because the player may not offer
                // COMMAND_SET_VOLUME.
                if (player.isSetVolumeEnabled()) {
                    player.volume = 0F
                }
                videoView.useController = false
                videoView.player = player
            }
        },
        update = {
            when (event.value) {
                // Because update reads event.value, Compose reruns this block whenever a new
                // lifecycle event is stored.
                Lifecycle.Event.ON_RESUME -> {
                    it.findPlayerView().onResume()
                    player.play()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    it.findPlayerView().onPause()
                    player.pause()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    // Only unbinds the player from the view; this block does not release the
                    // player.
                    it.findPlayerView().player = null
                }
                else -> {}
            }
        },
    )
}

private fun View.findPlayerView(): StyledPlayerView {
    return findViewById(R.id.player_view)
}

private fun Player.isSetVolumeEnabled(): Boolean {
    return availableCommands.contains(Player.COMMAND_SET_VOLUME)
}
