/*
 * Shows a live-ad Learn More button in place of the IMA default one for pre-roll ads (AD_STARTED)
 * and mid-roll ads (EventDaiMidRollStart). Each event removes the default button and reads the
 * click-through URL out of the ad's string form. If the URL is non-empty and
 * adHelper.containStrAdNonClickable finds no match in the ad title, the button becomes visible
 * with a listener that opens the URL through an ACTION_VIEW intent. Otherwise the button is
 * hidden.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.google.ads.interactivemedia.v3.api.AdEvent

/**
 * LIVE再生 Learn More ボタン表示
 */
class AdControllerExtendLiveLearnMore : AdControllerExtender() {

    override fun registerEventHandlers() {
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_STARTED) { event ->
            // プリロール広告（デフォルトのLearn Moreボタン）削除
            adController.removeImaDefaultLearnMoreBtn()
            // ライブ広告用のLearn Moreボタン表示
            drawLearnMoreButton(event, LiveAdKind.PRE_ROLL)
        }

        // ミッドロール広告時にもLearn Moreボタン表示
        adController.controllerContractView.videoView.eventEmitter.on("EventDaiMidRollStart") { event ->
            // デフォルトのLearn Moreボタン削除
            adController.removeImaDefaultLearnMoreBtn()
            // ライブ広告用のLearn Moreボタン表示
            drawLearnMoreButton(event, LiveAdKind.MID_ROLL)
        }
    }

    /**
     * Learn More ボタン表示
     */
    private fun drawLearnMoreButton(event: Event, adKind: LiveAdKind) {
        val clickThroughUrl = getClickThroughUrl(event, adKind)
        val adTitle = adHelper.getAdTitle(event)
        if (clickThroughUrl.isNotEmpty() && !adHelper.containStrAdNonClickable(adTitle)) {
            val learnMoreBtn = adController.learnMoreBtn
            learnMoreBtn?.let { btn ->
                btn.visibility = View.VISIBLE
                // Each ad start sets a new listener, so the button opens the URL of the latest ad.
                btn.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl))
                    ContextCompat.startActivity(adController.context, intent, null)
                }
            }
        } else {
            // Learn More ボタン非表示
            adController.learnMoreBtn?.let { btn ->
                btn.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * ClickThroughUrl
     *
     * @param event event
     * @param adKind ライブ広告種別
     * @return ClickThroughUrl
     */
    private fun getClickThroughUrl(event: Event, adKind: LiveAdKind): String {
        // Pre-roll and mid-roll events carry the AdEvent under different property keys, so the ad
        // kind picks the key.
        val adStr = if (adKind == LiveAdKind.PRE_ROLL) {
            val adEvent = event.getProperty("adEvent") as AdEvent
            adEvent.ad.toString()
        } else {
            val adEvent = event.getProperty("KeyDaiMidRollAdEvent") as AdEvent
            adEvent.ad.toString()
        }

        var url = ""
        if (adStr.isNotEmpty()) {
            // The ad's toString output is split on commas and the first element containing
            // clickThroughUrl= wins; if none matches, the empty result hides the button.
            for (element in adStr.split(",")) {
                if (element.contains("clickThroughUrl=")) {
                    // Offset 17 skips the 16-character key plus the single space that follows a
                    // comma in the split text, leaving only the URL value.
                    url = element.substring(17)
                    break
                }
            }
        }

        return url
    }

    /**
     * ライブ広告種別
     */
    enum class LiveAdKind {
        PRE_ROLL,
        MID_ROLL
    }
}
