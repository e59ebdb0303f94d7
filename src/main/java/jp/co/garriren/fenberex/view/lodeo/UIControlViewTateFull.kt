/*
 * Acts as an ad overlay with info, close, landing-page tap area and details views, each forwarding
 * to an AdController that is weakly held and set in onAdLoaded. pauseAd and onAdResumed keep the
 * shared AppState.isPaused flag in step with the ad. Pausing sets the flag to true before calling
 * pause and showInfo, and resuming sets it to false before calling resume. Completion calls play.
 */
package jp.co.garriren.fenberex.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.fenberex.R
import java.lang.ref.WeakReference
import video.ads.sdk.core.LdoAd
import video.ads.sdk.core.controller.AdController
import video.ads.sdk.core.controller.UIControlView
import video.ads.ui.view.state.AppState

class UIControlViewTateFull : RelativeLayout, UIControlView {
    @JvmField
    var adControllerRef: WeakReference<AdController>? = null

    @JvmField
    var closeButton: View? = null
    @JvmField
    var tapArea: View? = null
    @JvmField
    var detailsButton: View? = null
    @JvmField
    var infoButton: View? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }


    /**
     * When the reference is unset or its controller has been collected, the elvis branch returns
     * and AppState.isPaused stays unchanged.
     */
    fun pauseAd() {
        adControllerRef?.get()?.let {
            AppState.isPaused = true
            it.pause()
            it.showInfo()
        } ?: return
    }

    override fun onAdResumed(adController: AdController) {
        AppState.isPaused = false
        adController.resume()
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        infoButton = findViewById(R.id.btnInfo)
        // Each listener resolves the weak reference at tap time, so taps before onAdLoaded do
        // nothing.
        infoButton?.setOnClickListener {
            adControllerRef?.get()?.showInfo()
        }

        closeButton = findViewById(R.id.btnClose)
        closeButton?.setOnClickListener {
            adControllerRef?.get()?.close()
        }

        tapArea = findViewById(R.id.transitionTapArea)
        tapArea?.setOnClickListener({
            adControllerRef?.get()?.openLandingPage()
        })

        detailsButton = findViewById(R.id.btnDetails)
        // The details button calls showTransitionInfo, while the info button calls showInfo.
        detailsButton?.setOnClickListener{
            adControllerRef?.get()?.showTransitionInfo()
        }
    }

    override fun onAdCompleted(adController: AdController) {
        adController.play()
        
    }

    override fun onAdLoaded(adController: AdController, ldoAd: LdoAd) {
        adController.setMute(true)
        // The ad is muted before the controller is stored. From then on, all four listeners and
        // pauseAd reach this controller.
        adControllerRef = WeakReference(adController)
    }

    override fun onProgressUpdated(current: Float?, total: Float?) {
    }

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }
}
