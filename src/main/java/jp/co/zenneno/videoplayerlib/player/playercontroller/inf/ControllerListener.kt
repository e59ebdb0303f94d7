package jp.co.zenneno.videoplayerlib.player.playercontroller.inf

import android.content.res.Configuration

/**
 * Every method has an empty default, so implementers override only the events they need.
 */
interface ControllerListener {
    /**
     * Send each life cycle events
     */
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    /**
     * Send PIP events
     */
    fun pipModeChanged(isPipMode: Boolean) {}

    /**
     * Send Rotate events
     */
    fun deviceOrientationChanged(config: Configuration) {}
}
