package jp.co.garriren.fenberex.feature.article.inhouse_ads

import com.google.android.gms.ads.VideoController

/**
 * A [VideoController.VideoLifecycleCallbacks] that forwards the video events of a native ad
 * to the given callbacks.
 */
class VideoLifecycleListener(
    private val onVideoBegin: () -> Unit,
    private val onVideoResume: () -> Unit,
    private val onVideoPause: () -> Unit,
    private val onVideoComplete: () -> Unit
) : VideoController.VideoLifecycleCallbacks() {

    /**
     * Callback names differ from the SDK events: start calls onVideoBegin, play calls
     * onVideoResume, end calls onVideoComplete.
     */
    override fun onVideoStart() {
        onVideoBegin()
    }

    override fun onVideoEnd() {
       onVideoComplete()
    }

    override fun onVideoPause() {
        onVideoPause.invoke()
    }

    override fun onVideoPlay() {
        onVideoResume()
    }
}
