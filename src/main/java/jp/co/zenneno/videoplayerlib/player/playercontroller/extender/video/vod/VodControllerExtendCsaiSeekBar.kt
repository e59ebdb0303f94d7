/*
 * Drives the seek bar and the current-position and duration labels from player events, and seeks
 * the video when the user lets go of the thumb. initUiParts shows the time layout, the bar and the
 * labels, zeroes both labels and attaches the listener before calling super. PROGRESS events move
 * the bar and the current label. The first VIDEO_DURATION_CHANGED sets the bar's maximum and the
 * duration label, and COMPLETED pins the bar to that stored duration, so videoDuration and
 * isDidSetDuration are shared between those two handlers.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.view.View
import android.widget.SeekBar

import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType

internal class VodControllerExtendCsaiSeekBar : VodControllerExtender() {
    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only user drags update the label and postpone hiding; setting progress from the
            // PROGRESS handler also triggers this callback, with fromUser false, and is ignored.
            if (fromUser) {
                videoController.delayHide()
                videoController.setVideoTimeText(videoController.tvCurrentPos, progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        // The seek happens once, on release, not on every drag step.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar != null) {
                // Progress holds playhead positions and the maximum holds the duration, so the
                // value passed to seekTo is in the player's own position units.
                videoController.controllerContractView.videoView.seekTo(
                    seekBar.progress.toLong()
                )
                videoController.setVideoTimeText(videoController.tvCurrentPos, seekBar.progress)
            }
        }
    }

    /**
     * Stays 0 until the first duration event, so a COMPLETED before then moves the bar to 0.
     */
    private var videoDuration: Int = 0
    /**
     * Latch: once set, later duration events no longer reset the maximum or rewind the bar.
     */
    private var isDidSetDuration: Boolean = false

    override fun initUiParts() {
        videoController.videoTimeInfoLayout?.visibility = View.VISIBLE
        val seekBar: SeekBar? = videoController.seekBar
        seekBar?.let {
            it.visibility = View.VISIBLE
            it.setOnSeekBarChangeListener(seekBarListener)
            videoController.tvCurrentPos?.visibility = View.VISIBLE
            videoController.tvDuration?.visibility = View.VISIBLE
            // Both labels read 0 until the PROGRESS and duration events arrive.
            videoController.setVideoTimeText(videoController.tvCurrentPos, 0)
            videoController.setVideoTimeText(videoController.tvDuration, 0)
        }
        super.initUiParts()
    }

    override fun registerEventHandlers() {
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.PROGRESS) { event ->
            val playheadPosition = event.getIntegerProperty(Event.PLAYHEAD_POSITION_LONG)
            videoController.setVideoTimeText(videoController.tvCurrentPos, playheadPosition)
            videoController.seekBar?.progress = playheadPosition
        }
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.VIDEO_DURATION_CHANGED) { event ->
            val seekBar: SeekBar? = videoController.seekBar
            seekBar?.let {
                // Only the first duration event with a seek bar present is applied. If the seek
                // bar was null, the flag stays false, so a later event can still set the duration.
                if (!isDidSetDuration) {
                    videoDuration = event.getIntegerProperty(Event.DURATION_LONG)
                    it.max = videoDuration
                    it.progress = 0
                    videoController.setVideoTimeText(videoController.tvDuration, videoDuration)
                    isDidSetDuration = true
                }
            }
        }
        videoController.controllerContractView.videoView.eventEmitter.on(EventType.COMPLETED) { event ->
            val seekBar: SeekBar? = videoController.seekBar
            // At the end, the bar and label jump to the stored duration even if the last PROGRESS
            // event fell short of it.
            seekBar?.also {
                it.progress = videoDuration
                videoController.setVideoTimeText(videoController.tvCurrentPos, videoDuration)
            }
        }
    }
}
