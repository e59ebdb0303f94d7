/*
 * Copies every playback state change reported by the YouTube player into a Compose state.
 */
package jp.co.garriren.fenberex.feature.video.youtube

import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

internal class PlayerStateListener(
    private val playerState: MutableState<PlayerConstants.PlayerState>
) : AbstractYouTubePlayerListener() {
    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        // Each write to this state relaunches any LaunchedEffect keyed on its value, which is how
        // the composable reacts to playback.
        playerState.value = state
    }
}
