/*
 * Show and hide operations for controller views, with optional auto-hide, animation and delayed
 * hiding.
 */
package jp.callevex.abc.mediaplayer.playercontroller.inf

interface ControllerCommonInterface {
    fun show()

    fun show(autoHide: Boolean)

    fun show(autoHide: Boolean, animation: Boolean)

    fun delayHide()

    fun hide()

    fun hide(hideAnimation: Boolean)
}
