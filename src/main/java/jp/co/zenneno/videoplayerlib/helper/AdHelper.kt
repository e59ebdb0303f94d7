/*
 * Reads an ad title from a Brightcove event's property map and checks a title for the
 * non-clickable marker, so callers can classify an ad from its title.
 */
package jp.co.zenneno.videoplayerlib.helper

import com.brightcove.player.event.Event

/**
 * AdHelper
 */
class AdHelper {
    companion object {
        private const val STR_AD_NON_CLICKABLE = "_nonclickable"
        private const val STR_KEY_AD_TITLE = "adTitle"
    }

    /**
     * Get ad title
     */
    fun getAdTitle(bcAdEvent: Event): String {
        // A missing title key gives an empty string instead of null.
        return bcAdEvent.properties[STR_KEY_AD_TITLE] as String? ?: ""
    }

    /**
     * Contain non clickable ad
     */
    fun containStrAdNonClickable(adTitle: String?): Boolean {
        return adTitle?.contains(STR_AD_NON_CLICKABLE) ?: false
    }
}
