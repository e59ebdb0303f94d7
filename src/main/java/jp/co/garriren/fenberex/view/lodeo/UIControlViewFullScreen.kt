/*
 * Acts as a full-screen ad overlay whose close, info, play/pause and volume buttons act on an
 * AdController held weakly from onAdLoaded onward. No button is kept in a field, and each listener
 * is attached once inside onFinishInflate. A button missing from the layout gets no listener, and
 * so does a play/pause or volume view that is not an ImageButton. Completion closes the ad, and
 * onAdResumed does nothing.
 */
package jp.co.garriren.fenberex.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.fenberex.R
import java.lang.ref.WeakReference
import video.ads.sdk.core.LdoAd
import video.ads.sdk.core.controller.AdController
import video.ads.sdk.core.controller.UIControlView

class UIControlViewFullScreen : RelativeLayout, UIControlView {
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
        findViewById<View>(R.id.btnClose)?.run {
            setOnClickListener {
                adControllerRef?.get()?.close()
            }
        }
        findViewById<View>(R.id.btnInfo)?.run {
            setOnClickListener {
                adControllerRef?.get()?.showInfo()
            }
        }
        findViewById<View>(R.id.pauseOrPlayButton)?.run {
            (this as? ImageButton)?.setOnClickListener {
                // Branches on isPlaying: an ad that is not playing gets play and then resume,
                // while a playing ad gets pause and then showInfo.
                adControllerRef?.get()?.let {
                    if (!it.isPlaying()) {
                        it.play()
                        it.resume()
                    } else {
                        it.pause()
                        it.showInfo()
                    }
                }
            }
        }
        findViewById<View>(R.id.volumeOnOffButton)?.run {
            (this as? ImageButton)?.let { button ->
                button.setOnClickListener {
                    // When isMuted is null the tap changes nothing. Otherwise the mute state
                    // flips, and unmuting shows ldo_active_icon_mute while muting shows
                    // ldo_active_icon_volume.
                    adControllerRef?.get()?.run {
                        isMuted?.let {
                            if (it) {
                                setMute(false)
                                button.setImageResource(R.drawable.ldo_active_icon_mute)
                            } else {
                                setMute(true)
                                button.setImageResource(R.drawable.ldo_active_icon_volume)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAdLoaded(adController: AdController, ldoAd: LdoAd) {
        adControllerRef = WeakReference(adController)
        // Each loaded ad starts muted here. If isMuted reflects this call, the first volume tap
        // therefore takes the unmute branch.
        adController.setMute(true)
    }

    override fun onAdCompleted(adController: AdController) {
        // Completion closes the ad, whereas the panel overlays call play at this point.
        adController.close()
    }

    override fun onProgressUpdated(current: Float?, total: Float?) {
    }

    override fun onAdResumed(adController: AdController) {
    }

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }

}
