/*
 * Maps player ad and lifecycle events onto the host's callbacks without keeping any state. Preroll
 * boundaries arrive as content pause and resume requests, and midroll boundaries arrive as ad
 * break start and end. Both pairs call the same onStartAd and onCompleteAd, so the host cannot
 * tell the two kinds apart. Play and pause lifecycle events become VkVideoEvent Start and Pause,
 * always with a null message id. Errors, seeks and progress are only logged, and DAI lifecycle
 * events are dropped.
 */
package jp.co.vk.ui.video_player

import jp.melrovio.streaksplayer.dai.DAILifecycleEvent
import jp.melrovio.streaksplayer.model.STRAd
import jp.callevex.abc.mediaplayer.data.types.ErrorCode
import jp.callevex.abc.mediaplayer.data.types.PlayerLifecycleEvent
import jp.callevex.abc.mediaplayer.data.types.STRPVideoPlayerEvent
import jp.callevex.abc.mediaplayer.listener.VideoEventListener
import timber.log.Timber

class AbcVideoEventListener(
    private val onStartAd: () -> Unit,
    private val onCompleteAd: () -> Unit,
    private val onVideoEvent: (messageId: String?, event: VkVideoEvent) -> Unit
) : VideoEventListener {

    override fun onAdEvent(event: STRPVideoPlayerEvent) {
        // Any other event subtype reaches neither ad callback.
        if (event is STRPVideoPlayerEvent.OnAdEvent) {
            // A null ad gives a null eventType, which falls to the else branch.
            val eventType = event.ad?.eventType
            
            when (eventType) {
                // Preroll start
                STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED -> {
                    Timber.d("VK_STREAKS_AD: PAUSE_REQUESTED → onStartAd() (preroll)")
                    onStartAd()
                }
                // Preroll end
                STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED -> {
                    Timber.d("VK_STREAKS_AD: RESUME_REQUESTED → onCompleteAd() (preroll)")
                    onCompleteAd()
                }
                
                // Midroll start
                STRAd.STRAdEventType.AD_BREAK_STARTED -> {
                    Timber.d("VK_STREAKS_AD: AD_BREAK_STARTED → onStartAd() (midroll)")
                    onStartAd()
                }
                // Midroll end
                STRAd.STRAdEventType.AD_BREAK_ENDED -> {
                    Timber.d("VK_STREAKS_AD: AD_BREAK_ENDED → onCompleteAd() (midroll)")
                    onCompleteAd()
                }
                
                else -> {
                    // Other ad events are ignored.
                }
            }
        }
    }

    override fun onVideoEvent(event: STRPVideoPlayerEvent) {
        // Only the OnReceiveLifecycleEvent subtype is mapped; other subtypes are dropped silently.
        if (event is STRPVideoPlayerEvent.OnReceiveLifecycleEvent
        ) {
            // Only PLAY and PAUSE produce a callback, so Loaded, Resume, Completed and Leave never
            // come from this listener.
            when (event.event) {
                PlayerLifecycleEvent.PLAY -> {
                    onVideoEvent(null, VkVideoEvent.Start)
                }

                PlayerLifecycleEvent.PAUSE -> {
                    onVideoEvent(null, VkVideoEvent.Pause)
                }

                else -> {
                    // Do nothing.
                }
            }
        }
    }

    override fun onError(error: ErrorCode) {
        // Errors are only logged; the host is not told, so playback failures do not reach the UI
        // through this listener.
        Timber.d("error: $error")
    }

    override fun onSeekExec(seekPosition: Long) {
        Timber.d("onSeekExec $seekPosition")
    }

    override fun onSeekComplete() {
        Timber.d("onSeekComplete")
    }

    override fun onProgressChange(position: Long) {
        // Runs on every progress tick, so it can log often during playback.
        Timber.d("onProgressChange $position")
    }

    override fun onReceiveLifecycleEvent(event: DAILifecycleEvent) {
        // Do nothing.
    }


}
