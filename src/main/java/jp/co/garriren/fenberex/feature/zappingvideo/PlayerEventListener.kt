/*
 * Reacts to ExoPlayer callbacks for one ZappingVideoItemFragment, using that fragment's public
 * views, flags and job to drive its UI. When loading stops, it fades out the loading layers. When
 * the player is ready and playing, it logs an impression, shows the toolbar and, if a top link
 * exists, schedules a 5-second reveal of the top or super link. When playback ends while playing,
 * it asks the parent pager for the next page. The fragment adds this listener when it claims a
 * pooled player and removes it in releasePlayer.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.fenberex.R
import kotlinx.coroutines.delay
import timber.log.Timber

class PlayerEventListener(private val fragment: ZappingVideoItemFragment) : Player.Listener {
    /**
     * Only the switch to not-loading matters. The three loading layers fade together, and the
     * skeleton shimmer is hidden only in the indicator's fade-end action, so it does not vanish
     * before the indicator does.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        Timber.d("onLoadingChanged: $isLoading ${fragment.playlistPosition} ${fragment.itemPosition}")
        if (!isLoading) {
            val background = fragment.rootView.findViewById<View>(R.id.loading_background)
            fragment.fadeOutView(background)
            fragment.fadeOutView(fragment.loadingCover)
            val indicator = fragment.rootView.findViewById<View>(R.id.loading_indicator)
            fragment.fadeOutView(indicator) { fragment.skeletonScreen?.hide() }
        }
    }

    /**
     * Errors are only logged; this listener changes no UI for them.
     */
    override fun onPlayerError(error: PlaybackException) {
        Timber.e(
            """
                    VideoError:
                    ExoPlaybackException: $error
                """.trimIndent()
        )
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                // READY also fires while paused, for example after sendPlayEventAndRewind seeks to
                // 0 with playWhenReady false. Only the playing case counts as an impression and
                // schedules a link reveal.
                if (playWhenReady) {
                    // 動画再生開始
                    Timber.d("event: video_imp")
                    fragment.sendVideoEvent("video_imp", "video_imp", null)
                    fragment.toolbarVisibility.setToolbarVisible(true)
                    // 動画再生（topLinkがあり、superLinkが無い）
                    if (fragment.topLinkShown && !fragment.superLinkShown) {
                        // The previous timer is cancelled first, so each READY-while-playing
                        // restarts the 5-second count instead of stacking reveals. onPause also
                        // cancels it.
                        fragment.eventPlayJob?.cancel()
                        fragment.eventPlayJob = fragment.viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                            // After 5000 ms, the toolbar is hidden and the top link is made
                            // visible, logged and scaled in. The job runs on the view lifecycle
                            // scope, so it stops with the view.
                            delay(5000L)
                            fragment.toolbarVisibility.setToolbarVisible(false)
                            fragment.topLinkContainer?.visibility = View.VISIBLE
                            fragment.sendVideoEvent("video_top_link_imp", "top_link_imp", null)
                            fragment.topLinkContainer?.apply { fragment.showWithScaleAnimation(this) }
                        }
                    }
                    // 動画再生（topLink、superLinkがある）
                    if (fragment.topLinkShown && fragment.superLinkShown) {
                        // With both links present, the super link is revealed instead. The two
                        // conditions exclude each other, so at most one timer is started per
                        // READY.
                        fragment.eventPlayJob?.cancel()
                        fragment.eventPlayJob = fragment.viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                            delay(5000L)
                            fragment.toolbarVisibility.setToolbarVisible(false)
                            fragment.superLinkContainer?.visibility = View.VISIBLE
                            fragment.sendVideoEvent("video_super_link_imp", "super_link_imp", null)
                            fragment.superLinkContainer?.apply { fragment.showWithScaleAnimation(this) }
                        }
                    }
                }
                Timber.d("Player.STATE_READY - $playWhenReady")
            }

            Player.STATE_ENDED -> {
                // Only an end reached while playing advances the pager. With no parent fragment,
                // the nullable cast yields null and nextPage is skipped.
                if (playWhenReady) {
                    // 動画再生終了
                    (fragment.parentFragment as ZappingHorizontalScrollFragment?)?.nextPage()
                }
                Timber.d("Player.STATE_ENDED - $playWhenReady ${fragment.playlistPosition} ${fragment.itemPosition}")
            }
        }
    }
}
