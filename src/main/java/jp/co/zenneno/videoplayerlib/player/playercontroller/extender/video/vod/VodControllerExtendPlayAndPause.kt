/*
 * Manages the central play button. It shows the button, routes clicks to the controller, and picks
 * the background image from the playback state. initUiParts registers it as a controller listener,
 * so onResume and deviceOrientationChanged reach it. PLAY clears and COMPLETED sets the
 * controller's isVideoCompleted flag. onResume uses that flag, together with isPlaying, to choose
 * between the pause, replay and play images. On an orientation change, the button is resized from
 * landscape or portrait dimension resources.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import com.brightcove.player.event.EventType

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

internal class VodControllerExtendPlayAndPause : VodControllerExtender(), ControllerListener {
    override fun initUiParts() {
        super.initUiParts()
        videoController.addControllerListener(this)
        videoController.initPlayButtonImage(videoController.playBtn)
        videoController.playBtn.visibility = View.VISIBLE
        videoController.playBtn.setOnClickListener {
            // Hiding is postponed before the click is handled, as in the seek bar's drag handling.
            videoController.delayHide()
            videoController.playButtonClickEvent(videoController.playBtn)
        }
    }

    override fun registerEventHandlers() {
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.PLAY) {
            // A button that was GONE becomes visible again as soon as playback starts.
            if (videoController.playBtn.visibility == View.GONE) {
                videoController.playBtn.visibility = View.VISIBLE
            }
            videoController.isVideoCompleted = false
        }
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.COMPLETED) {
            videoController.isVideoCompleted = true
            // Only the completion image is set here; the PLAY handler clears the flag but leaves
            // the image unchanged.
            videoController.playBtn.setBackgroundResource(R.drawable.ic_btn_replay)
        }
    }

    override fun onResume() {
        super.onResume()
        // While an ad plays, the image is left as it is.
        if (videoController.getIsPlayingAd()) return
        // Order matters: a playing video shows pause even if isVideoCompleted is still true,
        // replay is shown only when stopped after completion, and play is shown otherwise.
        if (videoController.controllerContractView.videoView.isPlaying) {
            videoController.playBtn.setBackgroundResource(R.drawable.ic_btn_pause)
        } else if (videoController.isVideoCompleted) {
            videoController.playBtn.setBackgroundResource(R.drawable.ic_btn_replay)
        } else {
            videoController.playBtn.setBackgroundResource(R.drawable.ic_btn_play)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun deviceOrientationChanged(config: Configuration) {
        val playBtnLayoutParams: ViewGroup.LayoutParams? =
            videoController.playBtn.layoutParams
        config?.let {
            var widthOfPlayBtn: Int
            var heightOfPlayBtn: Int
            // LANDSCAPE
            if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // getDimension returns pixels as a float, and toInt truncates it, so 48.6 px
                // becomes a width of 48.
                widthOfPlayBtn =
                    videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_land_play_button_width).toInt()
                heightOfPlayBtn =
                    videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_land_play_button_height).toInt()
            } else {
                widthOfPlayBtn =
                    videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_port_play_button_width).toInt()
                heightOfPlayBtn =
                    videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_port_play_button_height).toInt()
            }
            playBtnLayoutParams?.width = widthOfPlayBtn
            playBtnLayoutParams?.height = heightOfPlayBtn
            // The layout params are assigned back so the view applies the new size; changing their
            // fields alone does not request a new layout.
            videoController.playBtn.layoutParams = playBtnLayoutParams
        }
    }

    override fun pipModeChanged(isPipMode: Boolean) {
        super.pipModeChanged(isPipMode)
    }
}
