/*
 * Shows the ad counter and the remaining ad time for live DAI playback by subscribing to the video
 * view's event emitter. Pre-roll ads arrive as the standard AD_STARTED and AD_PROGRESS events, and
 * mid-roll ads as the custom EventDaiMidRollStart and EventDaiMidRollProgress events. Both paths
 * draw into the same adCounterTv and adTimeTv through adController. Each handler skips drawing
 * when its text view is null.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.view.View
import android.widget.TextView
import com.brightcove.player.event.EventType
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdProgressInfo

/**
 * LIVE再生 再生経過時間表示 (DAI)
 */
class AdControllerExtendLiveCounter : AdControllerExtender() {

    override fun registerEventHandlers() {
        // 広告再生開始
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_STARTED) { event ->
            val adEvent = event.getProperty("adEvent") as AdEvent
            // 広告カウンタ表示
            adController.adCounterTv?.let {
                it.visibility = View.VISIBLE
                adController.drawAdCounterTextView(it, adEvent)
            }
        }

        // 広告再生進捗 : 広告経過時間
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_PROGRESS) { event ->
            val durationLong = event.properties["durationLong"] as Long
            val playheadPositionLong= event.properties["playheadPositionLong"] as Long

            // Both values are milliseconds, so the difference is the time left; for example, 30000
            // - 12000 gives 18000.
            val remainMsec = (durationLong - playheadPositionLong).toInt()
            // 広告経過時間 or 経過時間 表示
            adController.adTimeTv?.let {
                it.visibility = View.VISIBLE
                adController.drawAdCurrentPosition(it, remainMsec)
            }
        }

        // ミッドロール広告 再生開始
        adController.controllerContractView.videoView.eventEmitter.on("EventDaiMidRollStart") { event ->
            val adEvent = event.getProperty("KeyDaiMidRollAdEvent") as AdEvent
            // 広告カウンタ表示
            adController.adCounterTv?.let {
                // Unlike the pre-roll handler, this one leaves the counter's visibility as it is.
                adController.drawAdCounterTextView(it, adEvent)
            }
        }

        // 経過時間表示
        adController.controllerContractView.videoView.eventEmitter.on("EventDaiMidRollProgress") { event ->
            val adProgressInfo = event.getProperty("KeyDaiMidRollAdProgressInfo") as AdProgressInfo
            val duration: Double = adProgressInfo.duration
            val currentTime: Double = adProgressInfo.currentTime

            // AdProgressInfo gives seconds as Double, hence the scaling; 30.0 - 12.5 seconds gives
            // 17500.0 ms before truncation to Int.
            val remainMsec = (duration - currentTime) * 1000
            // 経過時間 表示
            adController.adTimeTv?.let {
                adController.drawAdCurrentPosition(it, remainMsec.toInt())
            }
        }
    }

}
