/*
 * Manages the full-screen toggle button for live playback. Its icon and size follow the
 * orientation of the current resource configuration. They are refreshed when
 * deviceOrientationChanged is called and after each ad break completes. A click postpones
 * auto-hide, asks the contract view to toggle full screen, then notifies the player event listener
 * if one is set.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live

import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import com.brightcove.player.event.EventType
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

class LiveControllerExtendRotate : LiveControllerExtender(), ControllerListener {
    override fun initUiParts() {
        super.initUiParts()
        liveVideoController.addControllerListener(this)
        // Only the icon is set at start; the size is first applied on an orientation change or
        // when an ad break completes.
        redrawRotateButtonImage()
        liveVideoController.rotateBtn?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener { _: View? ->
                liveVideoController.delayHide()
                liveVideoController.controllerContractView.onFullScreenClick()
                liveVideoController.controllerContractView.playerEventListener?.onFullscreenClick()
            }
        }
    }

    /**
     * Both helpers read the current orientation, so an orientation change made during an ad break
     * is applied to icon and size once the break completes.
     */
    override fun registerEventHandlers() {
        liveVideoController.controllerContractView.videoView.eventEmitter
            .on(EventType.AD_BREAK_COMPLETED) {
                redrawRotateButtonImage()
                resizeRotateButton()
            }
    }

    /**
     * The passed config is not read; both helpers query appContext's current configuration
     * instead.
     */
    override fun deviceOrientationChanged(config: Configuration) {
        redrawRotateButtonImage()
        resizeRotateButton()
    }

    override fun onPause() {
        // NOP
    }

    override fun onResume() {
        // NOP
    }

    override fun onDestroy() {
        // NOP
    }

    /**
     * Landscape draws ic_btn_window_screen, and any other orientation draws ic_btn_full_screen.
     * invalidate then requests a redraw with the new background. When rotateBtn is null, every
     * step does nothing.
     */
    private fun redrawRotateButtonImage() {
        if (liveVideoController.controllerContractView.appContext.resources
                .configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            liveVideoController.rotateBtn?.setBackgroundResource(R.drawable.ic_btn_window_screen)
        } else {
            liveVideoController.rotateBtn?.setBackgroundResource(R.drawable.ic_btn_full_screen)
        }
        liveVideoController.rotateBtn?.invalidate()
    }

    /**
     * Width and height come from the landscape or portrait dimension resources and are truncated
     * to whole pixels. The new LinearLayout.LayoutParams replaces the old one, so weight, gravity
     * and margins go back to their defaults.
     */
    private fun resizeRotateButton() {
        val width: Int
        val height: Float
        if (liveVideoController.controllerContractView.appContext.resources
                .configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            width = liveVideoController.controllerContractView.appContext.resources
                .getDimension(R.dimen.bc_land_full_screen_button_width).toInt()
            height = liveVideoController.controllerContractView.appContext.resources
                .getDimension(R.dimen.bc_land_full_screen_button_height)
        } else {
            width = liveVideoController.controllerContractView.appContext.resources
                .getDimension(R.dimen.bc_port_full_screen_button_width).toInt()
            height = liveVideoController.controllerContractView.appContext.resources
                .getDimension(R.dimen.bc_port_full_screen_button_height)
        }
        liveVideoController.rotateBtn?.layoutParams =
            LinearLayout.LayoutParams(width, height.toInt())
    }

}
