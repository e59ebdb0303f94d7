/*
 * Shows rewind and forward buttons that seek the VOD 30 seconds back or ahead, with the target
 * clamped to the start and the end of the video. For SSAI_VOD the current position comes from
 * PROGRESS events, whose listener is added once on the first adDataReady. For other player types
 * it is read from the video view. The buttons are hidden on completion, and again on resume if the
 * video has completed, and shown again on PLAY. Their size and margins follow the device
 * orientation.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import com.brightcove.player.event.EventType

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

class VodControllerExtendRewindAndForward(private val playerType: PlayerType) : VodControllerExtender(), ControllerListener {
    /**
     * Last positive playhead from the SSAI PROGRESS listener, in milliseconds. It stays 0 until
     * that listener reports, so an earlier rewind or forward seeks from 0.
     */
    private var ssaiVodCurrentPosition = 0L

    // Whether the SSAI_VOD PROGRESS listener has already been added.
    private var ssaiProgressListenerAdded = false

    companion object {
        // 早送り・巻き戻しの移動量（ミリ秒）
        private const val LONG_FORWARD_MSEC: Int = 30000
        private const val LONG_REWIND_MSEC: Int = 30000

    }
    override fun initUiParts() {
        super.initUiParts()
        videoController.apply {
            this@VodControllerExtendRewindAndForward.videoController.addControllerListener(this@VodControllerExtendRewindAndForward)
            videoController.initPlayButtonImage(playBtn)
            rewindBtn.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    videoController.delayHide()
                    val currentPlayerPositionLong: Long = when (playerType) {
                        PlayerType.SSAI_VOD -> {
                            ssaiVodCurrentPosition
                        }
                        else -> {
                            controllerContractView.videoView.currentPositionLong
                        }
                    }
                    // Example: at 10000 ms, 10000 − 30000 = −20000, which is clamped to 0.
                    var seekPos = currentPlayerPositionLong - LONG_REWIND_MSEC

                    if (seekPos < 0) {
                        seekPos = 0
                    }
                    controllerContractView.videoView.seekTo(seekPos)
                }
            }
            forwardBtn.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    videoController.delayHide()
                    val currentPlayerPositionLong: Long = when (playerType) {
                        PlayerType.SSAI_VOD -> {
                            ssaiVodCurrentPosition
                        }
                        else -> {
                            controllerContractView.videoView.currentPositionLong
                        }
                    }
                    var seekPos = currentPlayerPositionLong + LONG_FORWARD_MSEC
                    // Example: at 95000 ms with a duration of 110000, 95000 + 30000 = 125000,
                    // which is clamped to 110000.
                    if (seekPos > controllerContractView.videoView.durationLong) {
                        seekPos = controllerContractView.videoView.durationLong
                    }

                    controllerContractView.videoView.seekTo(seekPos)
                }
            }
        }
    }

    override fun registerEventHandlers() {
        videoController.controllerContractView.videoView.eventEmitter.apply {
            // Brings back buttons that COMPLETED or onResume set to GONE, so a replay shows them
            // again.
            on(EventType.PLAY) {
                if (videoController.forwardBtn.visibility == View.GONE) {
                    videoController.forwardBtn.visibility = View.VISIBLE
                }
                if (videoController.rewindBtn.visibility == View.GONE) {
                    videoController.rewindBtn.visibility = View.VISIBLE
                }
            }
            on(EventType.COMPLETED) {
                invisibleRewindAndForward()
            }
            // Only SSAI_VOD players register the ad-data hook, so no other type adds a PROGRESS
            // listener.
            if (playerType == PlayerType.SSAI_VOD) {
                on("adDataReady") {
                    // adDataReady can fire more than once. The flag ensures only one PROGRESS
                    // listener is added.
                    if (ssaiProgressListenerAdded) return@on
                    ssaiProgressListenerAdded = true
                    videoController.controllerContractView.videoView.eventEmitter.on(EventType.PROGRESS) { event ->
                        val currentPosition =
                            event.getIntegerProperty("progressBarPlayheadPositionLong").toLong()
                        // Zero readings are ignored, so the last positive position is kept.
                        if (currentPosition > 0) {
                            ssaiVodCurrentPosition = currentPosition
                        }
                    }
                }
            }
        }
    }

    /**
     * Landscape uses the bc_land dimensions, and any other orientation uses bc_port. Both buttons
     * take the play button's size, and the same margin value becomes rewind's end margin and
     * forward's start margin.
     */
    override fun deviceOrientationChanged(config: Configuration) {
        val rewindBtnParams = videoController.rewindBtn.layoutParams as ViewGroup.MarginLayoutParams
        val forwardBtnParams = videoController.forwardBtn.layoutParams as ViewGroup.MarginLayoutParams
        config?.let {
            val rewindForwardMarginEnd: Int
            val rewindForwardWidth: Int
            val rewindForwardHeight: Int
            when (it.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    rewindForwardMarginEnd = videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_land_rewind_forward_button_margin).toInt()
                    rewindForwardWidth = videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_land_play_button_width).toInt()
                    rewindForwardHeight = videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_land_play_button_height).toInt()
                }
                else -> {
                    rewindForwardMarginEnd = videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_port_rewind_forward_button_margin).toInt()
                    rewindForwardWidth = videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_port_play_button_width).toInt()
                    rewindForwardHeight = videoController.controllerContractView.appContext.resources
                        .getDimension(R.dimen.bc_port_play_button_height).toInt()
                }
            }
            rewindBtnParams.apply {
                marginEnd = rewindForwardMarginEnd
                width = rewindForwardWidth
                height = rewindForwardHeight
            }
            // Setting the params back on the view applies the changed margins and size.
            videoController.rewindBtn.layoutParams = rewindBtnParams

            forwardBtnParams.apply {
                marginStart = rewindForwardMarginEnd
                width = rewindForwardWidth
                height = rewindForwardHeight
            }
            videoController.forwardBtn.layoutParams = forwardBtnParams
        }
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    /**
     * Hides the buttons if the controller reports the video as completed.
     */
    override fun onResume() {
        super.onResume()
        if (videoController.isVideoCompleted) {
            invisibleRewindAndForward()
        }
    }

    private fun invisibleRewindAndForward() {
        videoController.forwardBtn.visibility = View.GONE
        videoController.rewindBtn.visibility = View.GONE
    }
}
