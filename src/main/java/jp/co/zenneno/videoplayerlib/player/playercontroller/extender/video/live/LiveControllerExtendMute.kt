/*
 * Shows the live controller's mute button, sets its initial image and routes clicks to
 * muteButtonClickEvent. The mute state is applied again through applyVolumeMute on every PLAY
 * event and on the custom "EventDaiMidRollCompleted" event.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live

import android.view.View
import com.brightcove.player.event.EventType

class LiveControllerExtendMute : LiveControllerExtender() {

  override fun initUiParts() {
    super.initUiParts()
    val muteBtn = liveVideoController.muteBtn
    if (null != muteBtn) {
      muteBtn.visibility = View.VISIBLE
      liveVideoController.initMuteButtonImage(muteBtn)
      muteBtn.setOnClickListener { liveVideoController.muteButtonClickEvent(muteBtn) }
    }
  }

  override fun registerEventHandlers() {
    liveVideoController.controllerContractView.videoView.eventEmitter.on(EventType.PLAY) {
      liveVideoController.applyVolumeMute(liveVideoController.muteBtn)
    }
    liveVideoController.controllerContractView.videoView.eventEmitter.on("EventDaiMidRollCompleted") {
      liveVideoController.applyVolumeMute(liveVideoController.muteBtn)
    }
  }
}
