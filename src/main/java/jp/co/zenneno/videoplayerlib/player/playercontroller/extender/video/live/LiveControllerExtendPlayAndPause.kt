/*
 * Wires the live controller's play button. A click postpones auto-hide and goes to
 * playButtonClickEvent. PLAY sets the pause icon, COMPLETED removes the button, and onResume
 * removes it again if the video has already completed. Orientation changes resize the button from
 * landscape or portrait dimension resources.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live

import android.content.res.Configuration
import android.view.View
import android.widget.RelativeLayout
import com.brightcove.player.event.EventType
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

class LiveControllerExtendPlayAndPause : LiveControllerExtender(), ControllerListener {

  override fun initUiParts() {
    super.initUiParts()
    liveVideoController.addControllerListener(this)
    liveVideoController.initPlayButtonImage(liveVideoController.playBtn)
    liveVideoController.playBtn.let {
      it.visibility = View.VISIBLE
      it.setOnClickListener {
        liveVideoController.delayHide()
        liveVideoController.playButtonClickEvent(liveVideoController.playBtn)
      }
    }
  }

  override fun registerEventHandlers() {
    liveVideoController.controllerContractView.videoView.eventEmitter.on(EventType.COMPLETED) {
      // GONE, unlike INVISIBLE, also frees the button's space in the layout once the stream
      // completes.
      liveVideoController.playBtn.visibility = View.GONE
    }
    liveVideoController.controllerContractView.videoView.eventEmitter.on(EventType.PLAY) {
      liveVideoController.playBtn.setBackgroundResource(R.drawable.ic_btn_pause)
    }
  }

  override fun deviceOrientationChanged(config: Configuration) {
    if (null != config) {
      var width: Int
      var height: Float
      if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        width = liveVideoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_play_button_width).toInt()
        height = liveVideoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_play_button_height)
      } else {
        width = liveVideoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_port_play_button_width).toInt()
        height = liveVideoController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_port_play_button_height)
      }
      // A new RelativeLayout.LayoutParams replaces the old one, so only width and height carry
      // over. Both sizes are truncated to whole pixels, so 48.75 becomes 48.
      liveVideoController.playBtn.layoutParams = RelativeLayout.LayoutParams(width, height.toInt())
    }
  }

  override fun onResume() {
    // isVideoCompleted is shared controller state; in the PiP extender COMPLETED sets it and PLAY
    // clears it. This method only ever hides the button and never shows it again.
    if (liveVideoController.isVideoCompleted) {
      liveVideoController.playBtn.visibility = View.GONE
    }
  }
}
