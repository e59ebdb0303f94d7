/*
 * Show and hide calls for a controller, with optional auto-hide, animation and delayed hiding.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.inf

internal interface ControllerCommonInterface {
    fun show()

    fun show(autoHide: Boolean)

    fun show(autoHide: Boolean, animation: Boolean)

    fun hide()

    fun hide(hideAnimation: Boolean)

    fun delayHide()
}
