/*
 * Controller view for on-demand video. uiInit inflates the VOD controller layout into this view,
 * stores each control in a property, hides every one of them with View.GONE, and then hands off to
 * BaseController's uiInit. The properties stay unset until uiInit runs: the lateinit ones throw
 * UninitializedPropertyAccessException if read first, and the nullable ones read as null. Most
 * have private setters, so only this class assigns them; seekBar and relatedVideoContainer can
 * also be set from outside.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract

class VodVideoController(
        context: Context,
        controllerContractView: PlayerControllerContract.View) : BaseController(context, controllerContractView) {
    var videoTimeInfoLayout: LinearLayout? = null
        private set
    var rotateBtn: ImageButton? = null
        private set
    lateinit var playBtn: ImageButton
        private set
    var seekBar: SeekBar? = null
    var muteBtn: android.widget.ImageButton? = null
        private set

    lateinit var rewindBtn: android.widget.ImageButton
        private set

    lateinit var forwardBtn: android.widget.ImageButton
        private set

    var tvCurrentPos: android.widget.TextView? = null
        private set

    var tvDuration: android.widget.TextView? = null
        private set

    lateinit var playbackRateBtn: android.widget.ImageButton
        private set

    lateinit var playbackRateSelectorLayout: android.widget.LinearLayout
        private set

    lateinit var relatedVideoContainer: android.widget.LinearLayout

    override fun uiInit() {
        // Passing this as the root makes View.inflate attach the layout to this controller and
        // return it, so the findViewById calls below search those attached children.
        controllerView = View.inflate(context, R.layout.bc_vod_controller, this)
        rotateBtn = controllerView.findViewById(R.id.bc_rotate_btn)
        rotateBtn?.visibility = View.GONE
        playBtn = controllerView.findViewById(R.id.bc_play_btn)
        playBtn.visibility = View.GONE
        seekBar = controllerView.findViewById(R.id.bc_seek_bar)
        seekBar?.visibility = View.GONE
        tvCurrentPos = controllerView.findViewById(R.id.bc_video_current_pos)
        tvCurrentPos?.visibility = View.GONE
        tvDuration = controllerView.findViewById(R.id.bc_video_duration)
        tvDuration?.visibility = View.GONE
        videoTimeInfoLayout = controllerView.findViewById(R.id.bc_video_time_info_layout)
        videoTimeInfoLayout?.visibility = View.GONE
        muteBtn = controllerView.findViewById(R.id.bc_mute_btn)
        muteBtn?.visibility = View.GONE
        rewindBtn = controllerView.findViewById(R.id.bc_rewind_btn)
        rewindBtn.visibility = View.GONE
        forwardBtn = controllerView.findViewById(R.id.bc_forward_btn)
        forwardBtn.visibility = View.GONE
        playbackRateBtn = controllerView.findViewById(R.id.bc_playback_btn)
        playbackRateBtn.visibility = View.GONE
        playbackRateSelectorLayout = controllerView.findViewById(R.id.bc_playback_rate_selector)
        playbackRateSelectorLayout.visibility = View.GONE
        relatedVideoContainer = controllerView.findViewById(R.id.bc_related_video_container)
        relatedVideoContainer.visibility = View.GONE
        // The base setup runs last, after every property above has been assigned and hidden.
        super.uiInit()
    }
}
