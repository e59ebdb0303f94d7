/*
 * Shows the mute button, gives it its initial image and sends its clicks to the controller's mute
 * handler. On every DID_PLAY event, the controller applies the volume mute again against that same
 * button.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.view.View

import com.brightcove.player.event.EventType

internal class VodControllerExtendMute : VodControllerExtender() {
    override fun initUiParts() {
        super.initUiParts()
        val muteBtn = videoController.muteBtn
        muteBtn?.let {
            it.visibility = View.VISIBLE
            videoController.initMuteButtonImage(it)
            muteBtn.setOnClickListener {
                videoController.muteButtonClickEvent(muteBtn)
            }
        }
    }

    override fun registerEventHandlers() {
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.DID_PLAY) {
            videoController.applyVolumeMute(videoController.muteBtn)
        }
    }
}
