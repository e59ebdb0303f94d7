/*
 * On each ad start, removes the IMA default learn-more control and uses the controller's own
 * button instead. The button is shown, and opens the ad's click-through URL with ACTION_VIEW, only
 * when a URL was found and the ad title passes AdHelper's non-clickable check; otherwise it is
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

class AdControllerExtendVodLearnMore : AdControllerExtender() {
    override fun registerEventHandlers() {
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_STARTED) { event: Event ->
            adController.removeImaDefaultLearnMoreBtn()
            val clickThroughUrl = getClickThroughUrl(event)
            val adTitle = adHelper.getAdTitle(event)
            val learnMoreBtn = adController.learnMoreBtn
            if (null != learnMoreBtn) {
                // An empty string from getClickThroughUrl, meaning no key was found, also hides
                // the button.
                if (clickThroughUrl.isNotEmpty() && !adHelper.containStrAdNonClickable(adTitle)) {
                    learnMoreBtn.visibility = View.VISIBLE
                    learnMoreBtn.setOnClickListener { _: View? ->
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl))
                        ContextCompat.startActivity(adController.context, intent, null)
                    }
                } else {
                    learnMoreBtn.visibility = View.INVISIBLE
                }
            }
        }
    }
    /**
     * Splits the ad's toString text on commas and takes the first segment holding the key.
     * substring(17) drops a leading space plus the 16-character key, so the segment "
     * clickThroughUrl=abc" yields "abc". Returns an empty string when no segment matches.
     */
    private fun getClickThroughUrl(event: Event): String {
        val adEventString = (event.properties["adEvent"] as AdEvent).ad.toString()
        for (param in adEventString.split(","))
            if (param.contains("clickThroughUrl="))
                return param.substring(17)
        return ""
    }
}
