package jp.co.zenneno.videoplayerlib.player.playercontroller

/**
 * STR_CLICK_THROUGH_URL already ends with '=', so callers add only the value.
 */
object BCPlayerConstants {
    /**
     * Active Media control.
     */
    const val ACTION_MEDIA_CONTROL = "media_control"

    /**
     * Control type.
     */
    const val EXTRA_CONTROL_TYPE = "control_type"

    /**
     * Control type id of play.
     */
    const val CONTROL_TYPE_PLAY = 1

    /**
     * Control type id of pause.
     */
    const val CONTROL_TYPE_PAUSE = 2

    /**
     * Key of ad event.
     */
    const val STR_KEY_AD_EVENT = "adEvent"

    /**
     * Key of click through url.
     */
    const val STR_CLICK_THROUGH_URL = "clickThroughUrl="
}
