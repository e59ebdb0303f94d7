/*
 * Publishes the YouTube player to Compose state once the player view reports it is ready, so
 * effects waiting on that state can proceed.
 */
package jp.co.garriren.fenberex.feature.video.youtube

import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

internal class PlayerReadyListener(
    private val player: MutableState<YouTubePlayer?>
) : YouTubePlayerCallback {
    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        player.value = youTubePlayer
    }
}
