/*
 * Shows the live controller's live button and sets its end margin when deviceOrientationChanged is
 * called. The pause, resume and destroy callbacks from ControllerListener do nothing.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

/**
 * 配信再生用ライブボタンコントローラー拡張クラス。
 *
 */
class LiveControllerExtendLiveButton : LiveControllerExtender(), ControllerListener {
    override fun initUiParts() {
        super.initUiParts()
        // The button is made visible and given a click listener only when the layout supplies one.
        val liveBtn = liveVideoController.liveBtn
        if (null != liveBtn) {
            liveBtn.visibility = View.VISIBLE
            liveBtn.setOnClickListener { v: View? ->
                val isPlaying = liveVideoController.controllerContractView.videoView.isPlaying
            }
        }
    }

    override fun deviceOrientationChanged(config: Configuration) {
        // The cast assumes the button's parent gives it margin-aware layout params. The margin
        // comes from a dimension resource, truncated to whole pixels by toInt. Reassigning
        // layoutParams afterwards makes the view lay out again with the new margin.
        val layoutParams = liveVideoController.liveBtn.layoutParams as ViewGroup.MarginLayoutParams
        if (null != config) {
            val margin = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                liveVideoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_live_button_margin)
            } else {
                liveVideoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_live_button_margin)
            }
            layoutParams.marginEnd = margin.toInt()
            liveVideoController.liveBtn.layoutParams = layoutParams
        }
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
}
