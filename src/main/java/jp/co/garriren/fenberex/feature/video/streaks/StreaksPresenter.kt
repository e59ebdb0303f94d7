/*
 * Points a visible player component at a media ID. An ID that is already current is ignored, and
 * an already prepared ID is resumed or announced again as playing. Any other ID is stored, set to
 * autoplay, loaded on the main thread and then passed to loadSetMediaId in a coroutine.
 */
package jp.co.garriren.fenberex.feature.video.streaks

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import jp.melrovio.streaksplayer.player.PlaybackParams
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun setMediaIdIfVisible(
    mediaId: String?,
    isVisibleState: MutableState<Boolean>,
    component: MutableState<StreaksVideoPlayerComponent?>,
) {
    if (!isVisibleState.value) return
  if (mediaId.isNullOrEmpty()) {
    return
  }

  Timber.a("StreaksPresenter setMediaId $mediaId")

  val component = component.value ?: return
  if (component.mediaId.value == mediaId) return

  if (component.prepareMediaId.value == mediaId) {
    // A player that is already playing is not restarted; it only sends the Playing event again.
    if (component.exoPlayer.isPlaying) {
      component.apply {
        onEvent(StreaksPlayerEvent.Playing(mediaLoader.currentMedia))
      }
    } else {
      component.exoPlayer.play()
    }
  } else {
      component.apply {
          // The ID is stored before loading, so a repeated call with the same ID stops at the
          // earlier check.
          this.mediaId.update { mediaId }

          val playbackParams = PlaybackParams()
          playbackParams.autoPlay(true)

          exoPlayer.setPlaybackParams(playbackParams)
          val loader = mediaLoader
          Timber.a("API経由で動画を取得（baseUrl: https://playback.api.streaks.jp/v1, mediaId: $mediaId, projectId: YOUR_PROJECT_ID, apiKey: YOUR_API_KEY）")
          // Posting to the main looper runs the load on the UI thread, whichever thread calls this
          // suspend function.
          Handler(Looper.getMainLooper()).post(LoadMediaRunnable(loader, mediaId))

          scopeHolder.scope.launch {
              loadSetMediaId()
          }
      }
  }
}
