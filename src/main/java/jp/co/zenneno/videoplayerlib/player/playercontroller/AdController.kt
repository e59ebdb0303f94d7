/*
 * Ad-phase controller overlay. uiInit inflates the ad layout into this view, sets a 2000 ms show
 * time, and binds the rotate, learn-more, counter, time and mute views, hiding every one before
 * the base setup runs. The draw methods fill the counter text from the IMA ad pod info and reveal
 * the ad time view with the current position. A separate call hides the last WebView child that
 * the video view holds.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.google.ads.interactivemedia.v3.api.AdEvent

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract

/**
 * AdController
 *
 */
class AdController(context: Context, controllerContractView: PlayerControllerContract.View) :
    BaseController(context, controllerContractView) {
    companion object {
        /**
         * Assigned to controllerShowTime in uiInit.
         */
        const val AD_CONTROLLER_SHOW_TIME = 2000L
    }

    var rotateBtn: ImageButton? = null
    var learnMoreBtn: ImageButton? = null
    var adCounterTv: TextView? = null
    var adTimeTv: TextView? = null
    var muteBtn: ImageButton? = null

    override fun uiInit() {
        // Passing this as the root attaches the inflated layout directly to the controller.
        controllerView = View.inflate(
            context, R.layout.bc_ad_controller, this)
        controllerShowTime = AD_CONTROLLER_SHOW_TIME

        rotateBtn = controllerView.findViewById(R.id.bc_rotate_btn)
        rotateBtn?.visibility = View.GONE
        learnMoreBtn = controllerView.findViewById(R.id.bc_ad_learn_more)
        learnMoreBtn?.visibility = View.GONE
        adCounterTv = controllerView.findViewById(R.id.bc_ad_counter)
        adCounterTv?.visibility = View.GONE
        adTimeTv = controllerView.findViewById(R.id.bc_ad_time)
        adTimeTv?.visibility = View.GONE
        muteBtn = controllerView.findViewById(R.id.bc_mute_btn)
        muteBtn?.visibility = View.GONE
        // Base setup runs last, after each ad view has been bound and hidden.
        super.uiInit()
    }

    /**
     * Draw ad counter TextView
     */
    fun drawAdCounterTextView(adCounterTv: TextView, adEvent: AdEvent) {
        val totalAds = getTotalAds(adEvent)
        val currentAdIndex = getCurrentAdIndex(adEvent)
        // For a pod of 3 ads at position 2, the multi-ad string is formatted with 2 then 3. A
        // single-ad pod gets the plain title with no numbers.
        if (totalAds > 1) {
            val displayTitle =
                String.format(
                    controllerContractView.getAppContext().resources
                        .getString(R.string.bc_ad_counter_multi_title),
                    currentAdIndex, totalAds)
            adCounterTv.text = displayTitle
        } else {
            adCounterTv.text = controllerContractView.getAppContext().resources
                .getString(R.string.bc_ad_counter_title)
        }
    }

    /**
     * Draw ad current position
     */
    fun drawAdCurrentPosition(adTimeTv: TextView, currentPosition: Int) {
        // uiInit hides this view, so each draw makes it visible again before setting the text.
        adTimeTv.visibility = View.VISIBLE
        setAdTimeText(adTimeTv, currentPosition)
    }

    /**
     * Remove IMA default learn more button
     */
    fun removeImaDefaultLearnMoreBtn() {
        // Scans children from last to first and stops at the first class name containing the
        // WebView name, so only the most recently added match is hidden. INVISIBLE keeps its
        // layout space.
        for (childIndex in controllerContractView.getVideoView().childCount - 1 downTo 0) {
            val child = controllerContractView.getVideoView().getChildAt(childIndex)
            val childClassName = child.javaClass.name
            if (childClassName.contains("android.webkit.WebView")) {
                child.visibility = View.INVISIBLE
                break
            }
        }
    }

    private fun getTotalAds(adEvent: AdEvent): Int {
        // The not-null assertion throws if the event carries no ad; the same applies to the index
        // lookup below.
        return adEvent.ad!!.adPodInfo.totalAds
    }

    private fun getCurrentAdIndex(adEvent: AdEvent): Int {
        return adEvent.ad!!.adPodInfo.adPosition
    }
}
