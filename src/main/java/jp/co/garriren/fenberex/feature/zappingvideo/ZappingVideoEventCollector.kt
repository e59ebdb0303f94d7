/*
 * Turns each ViewModelEvent from the view model's event flow into BGM or UI actions on the
 * activity. BGM events drive the activity's bgmPlayer, while loading events toggle the playlist
 * loading view together with toolbar and control visibility. The activity builds a new instance
 * per event, so the collector holds only the activity reference.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.Toast
import com.fenberex.R
import jp.co.garriren.fenberex.feature.zappingvideo.ViewModelEvent.*
import jp.co.garriren.fenberex.feature.zappingvideo.ui.SuperPlayPlaylistLoadingView
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ZappingVideoEventCollector(private val activity: ZappingVideoActivity) :
    FlowCollector<ViewModelEvent> {
    override suspend fun emit(value: ViewModelEvent) {
        Timber.d("ZappingVideoEvent: $value")
        when (value) {
            is PauseBgm -> {
                // The mediaPlayer is null after onDestroy, in which case nothing is paused.
                activity.bgmPlayer.mediaPlayer?.pause()
            }

            is PlayBgm -> {
                Timber.d("reach play bgm")
                // An out-of-range index or a missing bgmUrl yields an empty string. For example,
                // index 3 with two playlists passes "" to play.
                val bgmUrl =
                    activity.zappingViewModel.playlists.value.elementAtOrNull(value.index)?.bgmUrl
                        ?: ""
                Timber.d("play bgm: $bgmUrl")
                activity.bgmPlayer.play(bgmUrl)
            }

            is ResumeBgm -> {
                activity.bgmPlayer.resume()
            }

            is HandleZap -> {
                Timber.d("ZapHandle: ${value.url}")
                TimeFormatter.handleZapUrl(activity, value.url)
            }

            is StopBgm -> {
                // Stopping is expressed as playing a null URL.
                activity.bgmPlayer.play(null)
            }

            is ShowToast -> {
                Toast.makeText(activity, value.message, Toast.LENGTH_SHORT).show()
            }

            is ShowErrorImage -> {
                // The error image is only ever shown here; no event hides it again.
                activity.findViewById<ImageView>(R.id.error_image_view).visibility = View.VISIBLE
            }

            is VideoLoading -> {
                Timber.d("showVideoLoading: $value")
                // While loading, the toolbar and controls are hidden behind the loading image;
                // otherwise hiding is delegated to the activity.
                if (value.isLoading) {
                    activity.findViewById<SuperPlayPlaylistLoadingView>(R.id.loading_super_play_playlist)
                        .loadImage(value.url)
                    activity.setToolbarVisible(false)
                    activity.setControlsVisible(false)
                } else {
                    activity.hideVideoLoading()
                }
            }

            is PlaylistLoaded -> {
                // The view fades to transparent over 1000 ms and is set to GONE only when the
                // animation ends, so it keeps covering the screen until faded. The toolbar and
                // controls are shown immediately, not after the fade.
                activity.findViewById<SuperPlayPlaylistLoadingView>(R.id.loading_super_play_playlist)
                    .animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The view is looked up again by id rather than captured from the
                            // outer call.
                            activity.findViewById<SuperPlayPlaylistLoadingView>(R.id.loading_super_play_playlist).visibility =
                                View.GONE
                        }
                    }).start()
                activity.setToolbarVisible(true)
                activity.setControlsVisible(true)
                activity.hideLoading()
            }
        }
    }
}
