/*
 * Drives two ad overlay TextViews on the shared AdController from player ad events. When an ad
 * break starts, both views are hidden and reset to their initial strings. Each ad start then
 * reveals the counter and has AdController draw it from the IMA AdEvent. Each progress tick
 * reveals the time view and passes it the remaining milliseconds. The handlers are attached when
 * the base class calls registerEventHandlers from extendController.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.view.View
import android.widget.TextView
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.google.ads.interactivemedia.v3.api.AdEvent
import jp.co.zenneno.videoplayerlib.R

class AdControllerExtendVodCounter : AdControllerExtender() {

    override fun registerEventHandlers() {
        // Resetting at break start keeps the previous ad's counter and time out of view until the
        // new ad reports.
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_BREAK_STARTED) {
            initAdUiParts()
        }
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_STARTED) { event: Event ->
            val adEvent: AdEvent = event.properties["adEvent"] as AdEvent
            // Either TextView may be absent from the layout, so each update is skipped when its
            // view is null.
            adController.adCounterTv?.let {
                it.visibility = View.VISIBLE
                adController.drawAdCounterTextView(it, adEvent)
            }
        }
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_PROGRESS) { event: Event ->
            val durationLong: Int = (event.properties["durationLong"] as Long).toInt()
            val playheadPositionLong: Int = (event.properties["playheadPositionLong"] as Long).toInt()
            // Remaining time is duration minus playhead. For example, 30000 − 12500 = 17500 ms is
            // handed to setAdTimeText.
            val remainMsec = durationLong- playheadPositionLong
            val adTimeTv = adController.adTimeTv
            if (null != adTimeTv) {
                adTimeTv.visibility = View.VISIBLE
                adController.setAdTimeText(adTimeTv, remainMsec)
            }
        }
    }

    private fun initAdUiParts() {
        initAdCounterUi()
        initAdTimeUi()
    }
    private fun initAdCounterUi() {
        val adCounterTv = adController.adCounterTv
        if (null != adCounterTv) {
            // INVISIBLE keeps the view's layout space, so revealing it on AD_STARTED or
            // AD_PROGRESS does not shift neighbouring views.
            adCounterTv.visibility = View.INVISIBLE
            adCounterTv.text = adController.controllerContractView.appContext.resources.getString(R.string.bc_ad_counter_title)
        }
    }
    private fun initAdTimeUi() {
        val adTimeTv = adController.adTimeTv
        if (null != adTimeTv) {
            adTimeTv.visibility = View.INVISIBLE
            adTimeTv.text = adController.controllerContractView.appContext.resources.getString(R.string.bc_ad_init_time)
        }
    }
}
