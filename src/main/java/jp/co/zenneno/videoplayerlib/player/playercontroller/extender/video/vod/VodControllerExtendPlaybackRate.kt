/*
 * Lets the viewer pick a VOD playback speed from eight fixed rates, and keeps the player speed and
 * the button icons in step with that choice. initUiParts registers the extender as a controller
 * listener, makes the rate button open and close the selector panel, and wires each speed button.
 * Every user choice goes through playbackRateButtonClick, which resets all icons, applies the
 * speed, marks the chosen icons and stores the rate. Ad breaks force 1.0 and then restore the
 * stored rate, while a replay after completion resets the choice to 1.0.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.view.View
import android.widget.ImageButton

import com.brightcove.player.event.EventType

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

class VodControllerExtendPlaybackRate : VodControllerExtender(), ControllerListener {
    /**
     * The rate last picked through playbackRateButtonClick. Ad-break handlers change the player
     * speed without touching this field, so adBreakCompleted can restore it: with 1.5 picked, an
     * ad plays at 1.0 and the content resumes at 1.5.
     */
    private var currentPlaybackRate = 1.0f
    /**
     * Set by COMPLETED and consumed by the next PLAY, so only a replay after the end resets the
     * speed, not an ordinary pause and resume.
     */
    private var isVideoCompleted = false
    /**
     * The eight lateinit buttons are assigned only in initPlaybackRateButton, so reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var speed1Button: ImageButton
    private lateinit var speed2Button: ImageButton
    private lateinit var speed175Button: ImageButton
    private lateinit var speed15Button: ImageButton
    private lateinit var speed125Button: ImageButton
    private lateinit var speed075Button: ImageButton
    private lateinit var speed05Button: ImageButton
    private lateinit var speed025Button: ImageButton

    override fun initUiParts() {
        super.initUiParts()
        videoController.apply {
            addControllerListener(this@VodControllerExtendPlaybackRate)
            playbackRateBtn.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // A tap on the rate button calls delayHide before it toggles the selector
                    // panel between VISIBLE and GONE.
                    videoController.delayHide()
                    if (videoController.playbackRateSelectorLayout.visibility == View.VISIBLE) {
                        videoController.playbackRateSelectorLayout.visibility = View.GONE
                    } else {
                        videoController.playbackRateSelectorLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Runs after the listener is registered and the rate button is set up, and assigns every
        // speed-button field.
        initPlaybackRateButton()
    }

    override fun registerEventHandlers() {
        videoController.controllerContractView.videoView.eventEmitter.apply {
            on(EventType.PLAY) {
                if (isVideoCompleted) {
                    // Going through the click path rather than setPlaybackRate also resets the
                    // icons and currentPlaybackRate to 1x. The flag is cleared afterwards, so
                    // later PLAY events leave the speed alone.
                    playbackRateButtonClick(1.0f, speed1Button)
                    isVideoCompleted = false
                }
            }
            on("hideControllerEvent") {
                // Closes the selector panel whenever this event is emitted, so the panel does not
                // stay open with the controls hidden.
                videoController.playbackRateSelectorLayout.visibility = View.GONE
            }
            on(EventType.COMPLETED) {
                isVideoCompleted = true
            }
            // 広告再生開始イベント
            on("adBreakStarted") {
                // Calls the player directly, so currentPlaybackRate and the icons keep showing the
                // user's choice during the ad.
                setPlaybackRate(1.0f)
            }
            // 広告再生完了イベント
            on("adBreakCompleted") {
                setPlaybackRate(currentPlaybackRate)
            }
        }
    }

    private fun initPlaybackRateButton() {
        // Each click listener passes the button it sits on, so playbackRateButtonClick can mark
        // that exact button as selected.
        speed025Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_025).apply {
            setOnClickListener {
                playbackRateButtonClick(0.25f, speed025Button)
            }
        }
        speed05Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_05).apply {
            setOnClickListener {
                playbackRateButtonClick(0.5f, speed05Button)
            }
        }
        speed075Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_075).apply {
            setOnClickListener {
                playbackRateButtonClick(0.75f, speed075Button)
            }
        }
        speed1Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_1).apply {
            setOnClickListener {
                playbackRateButtonClick(1.0f, speed1Button)
            }
        }
        speed125Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_125).apply {
            setOnClickListener {
                playbackRateButtonClick(1.25f, speed125Button)
            }
        }
        speed15Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_15).apply {
            setOnClickListener {
                playbackRateButtonClick(1.5f, speed15Button)
            }
        }
        speed175Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_175).apply {
            setOnClickListener {
                playbackRateButtonClick(1.75f, speed175Button)
            }
        }
        speed2Button = videoController.findViewById<ImageButton>(R.id.bc_playback_rate_speed_2).apply {
            setOnClickListener {
                playbackRateButtonClick(2.0f, speed2Button)
            }
        }
        // 選択状態にする
        speed1Button.setBackgroundResource(R.drawable.ic_btn_speed_1_selected)
    }

    /**
     * Sets every speed button to its unselected icon and the rate button to the 1x icon.
     * playbackRateButtonClick then overwrites only the chosen pair.
     */
    private fun unSelectAllPlaybackRateButton() {
        videoController.apply {
            playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_1)
            speed025Button.setBackgroundResource(R.drawable.ic_btn_speed_025)
            speed05Button.setBackgroundResource(R.drawable.ic_btn_speed_05)
            speed075Button.setBackgroundResource(R.drawable.ic_btn_speed_075)
            speed1Button.setBackgroundResource(R.drawable.ic_btn_speed_1)
            speed125Button.setBackgroundResource(R.drawable.ic_btn_speed_125)
            speed15Button.setBackgroundResource(R.drawable.ic_btn_speed_15)
            speed175Button.setBackgroundResource(R.drawable.ic_btn_speed_175)
            speed2Button.setBackgroundResource(R.drawable.ic_btn_speed_2)
        }
    }

    private fun setPlaybackRate(rate: Float) {
        // The single place the speed reaches the player. Both the click path and the ad-break
        // handlers use it.
        videoController.exoPlayer.setPlaybackSpeed(rate)
    }

    /**
     * Order matters: all icons are cleared first, so marking the new pair leaves exactly one speed
     * button selected. For 1.25 the player gets 1.25f, the rate button shows ic_speed_125, the
     * 1.25 button shows its selected icon, and currentPlaybackRate becomes 1.25.
     */
    private fun playbackRateButtonClick(rate: Float, selectButton: ImageButton) {
        unSelectAllPlaybackRateButton()
        setPlaybackRate(rate)
        // The when compares Float values for exact equality. The callers pass the same literals as
        // the branches, so each button lands in its own branch.
        when (rate) {
            0.25f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_025)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_025_selected)
            }
            0.5f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_05)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_05_selected)
            }
            0.75f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_075)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_075_selected)
            }
            1.0f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_1)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_1_selected)
            }
            1.25f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_125)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_125_selected)
            }
            1.5f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_15)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_15_selected)
            }
            1.75f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_175)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_175_selected)
            }
            2.0f -> {
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_2)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_2_selected)
            }
            else -> {
                // 一致しない値の場合、通常速度の表示とする
                videoController.playbackRateBtn.setBackgroundResource(R.drawable.ic_speed_1)
                selectButton.setBackgroundResource(R.drawable.ic_btn_speed_1_selected)
            }
        }
        // Stored last, after the player and the icons have been updated, so the next
        // adBreakCompleted restores this rate.
        currentPlaybackRate = rate
        videoController.delayHide()
    }
}
