/*
 * Acts as an ad control overlay that sends taps on its close button, landing-page tap area,
 * full-screen button and info button to the AdController received in onAdLoaded. The controller is
 * held in a WeakReference, so every click handler resolves it through get(). Before any ad loads,
 * or after the controller is collected, a tap does nothing. Loading mutes the ad, completion calls
 * play, onAdResumed calls resume, and progress updates are ignored.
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

class UIControlViewDoublePanel : RelativeLayout, UIControlView {

    @JvmField
    var closeButton: View? = null
    @JvmField
    var fullScreenButton: View? = null
    @JvmField
    var tapArea : View? = null
    @JvmField
    var infoButton : View? = null
    @JvmField
    var adControllerRef: WeakReference<AdController>? = null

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
        // findViewById returns null when the layout lacks the id, and the safe call then leaves
        // that control without a listener.
        closeButton = findViewById(R.id.btnClose)
        closeButton?.setOnClickListener {
            adControllerRef?.get()?.close()
        }
        tapArea = findViewById(R.id.transitionTapArea)
        tapArea?.setOnClickListener {
            adControllerRef?.get()?.openLandingPage()
        }
        fullScreenButton = findViewById(R.id.btnFullScreen)
        fullScreenButton?.setOnClickListener {
            adControllerRef?.get()?.requestExpand()
        }
        infoButton = findViewById(R.id.btnInfo)
        infoButton?.setOnClickListener {
            adControllerRef?.get()?.showInfo()
        }
    }

    override fun onAdLoaded(adController: AdController, ldoAd: LdoAd) {
        adController.setMute(true)
        // Listeners were attached earlier in onFinishInflate, and from this point they reach this
        // controller. A later onAdLoaded replaces it.
        adControllerRef = WeakReference(adController)
    }

    override fun onAdCompleted(adController: AdController) {
        adController.play()
    }

    override fun onAdResumed(adController: AdController) {
        adController.resume()
    }

    override fun onProgressUpdated(current: Float?, total: Float?) {}

    /**
     * Both overrides return false no matter what the framework state is.
     */
    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }
}
