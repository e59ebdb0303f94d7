/*
 * Shows the Learn More button for SSAI ads on each startLinear event, taking the URL from the VAST
 * linear creative's VideoClicks ClickThrough text. The button gets an ACTION_VIEW listener and
 * becomes visible only when that URL is non-empty and adHelper.containStrAdNonClickable finds no
 * match in the ad title. Otherwise it is hidden.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.brightcove.iabparser.vast.Linear
import com.brightcove.player.event.Event

/**
 * SSAI広告 : リアル広告 Learn More ボタン表示
 * VAST広告素材の VideoClicks＞ClickThrough の要素から URL を取得する
 */
class AdControllerExtendSsaiLearnMore : AdControllerExtender() {

    override fun registerEventHandlers() {
        adController.controllerContractView.videoView.eventEmitter.on("startLinear") { event ->
            val clickThroughUrl = getClickThroughUrl(event)
            val adTitle = adHelper.getAdTitle(event)
            adController.learnMoreBtn?.let { btn ->
                if (clickThroughUrl.isNotEmpty() && !adHelper.containStrAdNonClickable(adTitle)) {
                    btn.visibility = View.VISIBLE
                    // The listener is replaced for each linear, so a click opens the current ad's
                    // URL.
                    btn.setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl))
                        ContextCompat.startActivity(adController.context, intent, null)
                    }
                } else {
                    btn.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * ClickThroughUrl
     *
     * @param event event
     * @return ClickThroughUrl
     */
    private fun getClickThroughUrl(event: Event): String {
        val vastLinear = event.getProperty(STR_KEY_VAST_LINEAR)
        val linear = vastLinear as Linear
        // A missing VideoClicks or ClickThrough yields an empty string, which hides the button.
        if (null != linear.videoClicks) {
            val clickThrough = linear.videoClicks.clickThrough?.text ?: ""
            if (clickThrough.isNotEmpty()) {
                return clickThrough
            }
        }
        return ""
    }

    companion object {
        private const val STR_KEY_VAST_LINEAR = "vastLinear"
    }
}
