/*
 * Acts as an in-feed ad overlay that holds its AdController directly and opens the landing page or
 * info from its own views. On completion or resume it stops the ad and lays an InfeedPauseView
 * over itself. showPauseView inflates that view lazily and keeps at most one while the pauseView
 * field is non-null. A replay tap removes the pause view, clears the field, plays the ad again and
 * notifies replayListener. Detaching from the window also removes any pause view and calls resume,
 * so the next showPauseView inflates a fresh one.
 */
package jp.co.garriren.fenberex.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenberex.R
import video.ads.sdk.util.callback.Block
import video.ads.sdk.core.LdoAd
import video.ads.sdk.core.controller.AdController
import video.ads.sdk.core.controller.UIControlView
import video.ads.ui.view.state.AppState
import video.ads.ui.view.state.ReplayListener

class UIControlViewInfeed : RelativeLayout, UIControlView {

    /**
     * This is a plain reference, not a WeakReference, and nothing here clears it. It is set in
     * onAdLoaded.
     */
    @JvmField
    var adController: AdController? = null

    @JvmField
    var pauseView : InfeedPauseView? = null
    @JvmField
    var transitionTapArea : View? = null
    @JvmField
    var infoButton : View? = null

    /**
     * This listener is optional. It is called only after a replay tap has called play on a
     * non-null controller.
     */
    var replayListener: ReplayListener? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        transitionTapArea = findViewById(R.id.transitionTapArea)
        transitionTapArea?.setOnClickListener({
            adController?.openLandingPage()
        })
        infoButton = findViewById(R.id.btnInfo)
        infoButton?.setOnClickListener({
            adController?.showInfo()
        })
    }

    override fun onAdLoaded(adController: AdController, ldoAd: LdoAd) {
        adController.setMute(true)
        this.adController = adController
    }

    override fun onAdCompleted(adController: AdController) {
        showPauseView()
        adController.stop()
    }

    override fun onAdResumed(adController: AdController) {
        // Clears the shared AppState pause flag, then shows the pause view and stops the ad, just
        // as completion does.
        AppState.isPaused = false
        showPauseView()
        adController.stop()
    }

    override fun onProgressUpdated(current: Float?, total: Float?) {
    }

    fun showPauseView() {
        // This guard means repeated completion or resume callbacks reuse the current pause view
        // instead of stacking a new one.
        if (pauseView != null) {
            return
        }

        // With a null root the attach flag has no effect and the XML root's layout size is
        // dropped. addView below therefore gets RelativeLayout's default WRAP_CONTENT params,
        // which the block after it overwrites with MATCH_PARENT.
        val pauseView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.lodeo_infeed_pause_view, null, true) as InfeedPauseView
        this.pauseView = pauseView
        // The replay block overrides accept because ReplayClickListener calls accept, while the
        // landing-page and info blocks below override run to match their listeners.
        pauseView.setOnTapReplayBlock(object : Block<Any> {
            override fun accept(value: Any?) {
                this@UIControlViewInfeed.pauseView!!.let {
                    (it.parent as ViewGroup).removeView(it)
                    this@UIControlViewInfeed.pauseView = null

                    // Without a controller the overlay is still removed, but nothing plays and
                    // replayListener is not called.
                    adController?.let { controller ->
                        controller.play()
                        replayListener?.onReplay()
                    }
                }
            }
        })
        pauseView.setOnTapLPBlock(object : Block<Any> {
            override fun run() {
                adController?.openLandingPage()
            }
        })
        pauseView.setOnTapTransitionInfoBlock(object : Block<Any> {
            override fun run() {
                adController?.showTransitionInfo()
            }
        })
        addView(pauseView)
        pauseView.run {
            val layoutParams = pauseView.layoutParams
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            setLayoutParams(layoutParams)
        }
    }

    public override fun onDetachedFromWindow() {
        pauseView?.run {
            // Removes the overlay and nulls the field before resume is called on the controller
            // and the framework detach runs.
            this@UIControlViewInfeed.removeView(this)
            pauseView = null
        }
        adController?.resume()
        super.onDetachedFromWindow()
    }

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }
}
