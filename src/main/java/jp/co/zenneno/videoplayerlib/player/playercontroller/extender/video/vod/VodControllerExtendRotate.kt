/*
 * Shows the rotate button on the VOD controller and keeps its image and size in step with the
 * device orientation. initUiParts first runs the base call, which registers the adBreakCompleted
 * handler. It then registers this object as a ControllerListener so that deviceOrientationChanged
 * redraws and resizes the button. A click restarts the controller's hide timer and passes the
 * full-screen request to the contract view, then to the player event listener if one is set.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

/**
 * Rotate機能追加Extender
 */
internal class VodControllerExtendRotate : VodControllerExtender(), ControllerListener {

    override fun initUiParts() {
        super.initUiParts()
        videoController.apply {
            addControllerListener(this@VodControllerExtendRotate)
            // Only the image is set here; the size keeps the button's existing layout params until
            // the orientation changes or an ad break ends.
            redrawRotateButtonImage()
            rotateBtn?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    videoController.delayHide()
                    controllerContractView.onFullScreenClick()
                    controllerContractView.getPlayerEventListener()?.onFullscreenClick() }
            }
        }
    }

    override fun registerEventHandlers() {
        videoController.apply {
            controllerContractView.videoView.eventEmitter.on("adBreakCompleted") {
                redrawRotateButtonImage()
                resizeRotateButton()
            }
        }
    }

    override fun deviceOrientationChanged(config: Configuration) {
        redrawRotateButtonImage()
        resizeRotateButton()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    /**
     * 画面の向きによってRotateボタンの背景を変える
     */
    private fun redrawRotateButtonImage() {
        // Landscape gets the window-screen image; every other orientation value, including
        // undefined, gets the full-screen image.
        if (videoController.controllerContractView.appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoController.rotateBtn?.setBackgroundResource(R.drawable.ic_btn_window_screen)
        } else {
            videoController.rotateBtn?.setBackgroundResource(R.drawable.ic_btn_full_screen)
        }
    }

    private fun resizeRotateButton() {
        val buttonWidth: Int
        val buttonHeight: Int

        if (videoController.controllerContractView.appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getDimension returns pixels as a float and toInt truncates, so 48.75 px becomes 48.
            buttonWidth = videoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_full_screen_button_width).toInt()
            buttonHeight = videoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_full_screen_button_height).toInt()
        } else {
            buttonWidth = videoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_port_full_screen_button_width).toInt()
            buttonHeight = videoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_port_full_screen_button_height).toInt()
        }
        // New LinearLayout params replace the old ones whole, so any margins or gravity set on the
        // button before are dropped.
        videoController.rotateBtn?.layoutParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
    }
}
