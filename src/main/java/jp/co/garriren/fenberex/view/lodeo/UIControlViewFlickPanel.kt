/*
 * Acts as an ad control overlay with only a close button and an info button, forwarding their taps
 * to an AdController that is weakly held and set in onAdLoaded. Taps made before loading, or after
 * the controller is collected, do nothing. Loading mutes the ad, completion calls play, and
 * onAdResumed calls resume.
 */
package jp.co.garriren.fenberex.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.fenberex.R
import java.lang.ref.WeakReference
import video.ads.sdk.core.LdoAd
import video.ads.sdk.core.controller.AdController
import video.ads.sdk.core.controller.UIControlView

class UIControlViewFlickPanel : RelativeLayout, UIControlView {

    @JvmField
    var adControllerRef: WeakReference<AdController>? = null

    @JvmField
    var closeButton: View? = null
    @JvmField
    var infoButton: View? = null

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
        // A missing btnClose or btnInfo leaves that control without a listener instead of
        // throwing.
        closeButton = findViewById(R.id.btnClose)
        closeButton?.setOnClickListener({
            adControllerRef?.get()?.close()
        })
        infoButton = findViewById(R.id.btnInfo)
        infoButton?.setOnClickListener({
            adControllerRef?.get()?.showInfo()
        })
    }

    override fun onAdLoaded(adController: AdController, ldoAd: LdoAd) {
        adController.setMute(true)
        adControllerRef = WeakReference(adController)
    }

    override fun onProgressUpdated(current: Float?, total: Float?) {
    }

    override fun onAdCompleted(adController: AdController) {
        adController.play()
    }

    override fun onAdResumed(adController: AdController) {
        adController.resume()
    }

    /**
     * On ACTION_UP this calls performClick, which runs any click listener set on the panel itself.
     * The method returns false for every event, so the touch is reported to the parent as not
     * handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return false
    }

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }
}
