/*
 * Drives the seek bar and time labels for VOD with server-side ad insertion. initUiParts shows the
 * time views and sets both labels to zero before the base call registers the handlers. Duration
 * and progress handlers are attached only after the first adDataReady event, so the bar stays at
 * zero until then. The completed event moves the bar to the last known duration. Dragging only
 * updates the label; the player seeks when the touch is released.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.view.View
import android.widget.SeekBar

/**
 * シークバー機能追加Extender
 */
internal class VodControllerExtendSsaiSeekBar : VodControllerExtender() {

    /**
     * Last value from videoDurationChanged, in the bar's units; it stays 0 until that event
     * arrives.
     */
    private var videoDuration = 0

    companion object {
        private const val SEEK_END_POSITION_VALUE_CORRECTION = 200
    }

    override fun initUiParts() {
        videoController.apply {
            videoTimeInfoLayout?.visibility = View.VISIBLE
            seekBar?.let {
                it.visibility = View.VISIBLE
                it.setOnSeekBarChangeListener(seekBarListener)
                tvCurrentPos?.visibility = View.VISIBLE
                tvDuration?.visibility = View.VISIBLE
                setVideoTimeText(tvCurrentPos, 0)
                setVideoTimeText(tvDuration, 0)
            }
        }
        super.initUiParts()
    }

    override fun registerEventHandlers() {
        // once means a later adDataReady does not attach a second pair of handlers.
        videoController.controllerContractView.videoView.eventEmitter.once("adDataReady") {
            videoController.apply {
                controllerContractView.videoView.eventEmitter.on("videoDurationChanged") {
                    videoDuration = it.getIntegerProperty("durationLong")
                    seekBar?.let {
                        it.max = videoDuration
                        setVideoTimeText(tvDuration, videoDuration)
                    }
                }
                controllerContractView.videoView.eventEmitter.on("progress") {
                    val currentPosition = it.getIntegerProperty("progressBarPlayheadPositionLong")
                    seekBar?.let {
                        it.progress = currentPosition
                        setVideoTimeText(tvCurrentPos, currentPosition)
                    }
                }
            }
        }
        // Registered right away, not behind adDataReady, so it also fires before any duration is
        // known.
        videoController.controllerContractView.videoView.eventEmitter.on("completed") {
            videoController.seekBar?.let {
                it.progress = videoDuration
                videoController.setVideoTimeText(videoController.tvCurrentPos, videoDuration)
            }
        }
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                videoController.apply {
                    delayHide()
                    setVideoTimeText(tvCurrentPos, progress)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                // A release at or past videoDuration seeks back by the correction; for example,
                // duration 60000 and progress 60000 seek to 59800, while progress 30000 seeks to
                // 30000.
                val progress = it.progress.minus(if (videoDuration > it.progress) (0) else SEEK_END_POSITION_VALUE_CORRECTION)
                videoController.controllerContractView.videoView.seekTo(progress.toLong())
                // The label shows the corrected position, not the raw bar value.
                videoController.setVideoTimeText(videoController.tvCurrentPos, progress)
            }
        }
    }
}
