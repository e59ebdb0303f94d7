/*
 * Live-stream controller overlay. uiInit inflates the live layout into this view and binds the
 * rotate, play, live and mute buttons, hiding all four, then runs the base setup. Unlike the ad
 * controller, it leaves controllerShowTime unchanged.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller

import android.content.Context
import android.view.View
import android.widget.ImageButton

import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract

/**
 * LiveVideoController
 *
 */
class LiveVideoController(context: Context, controllerContractView: PlayerControllerContract.View) :
    BaseController(context, controllerContractView) {

    /**
     * Rotate and mute are nullable and reached through safe calls, unlike play and live.
     */
    var rotateBtn: ImageButton? = null
    /**
     * playBtn and liveBtn are bound in uiInit, and reading them before it throws. The layout must
     * contain these ids.
     */
    lateinit var playBtn: ImageButton
    lateinit var liveBtn: ImageButton
    var muteBtn: ImageButton? = null

    override fun uiInit() {
        controllerView = View.inflate(
            context, R.layout.bc_live_controller, this)

        rotateBtn = controllerView.findViewById(R.id.bc_rotate_btn)
        rotateBtn?.visibility = View.GONE
        playBtn = controllerView.findViewById(R.id.bc_play_btn)
        playBtn.visibility = View.GONE
        liveBtn = controllerView.findViewById(R.id.bc_live_btn)
        liveBtn.visibility = View.GONE
        muteBtn = controllerView.findViewById(R.id.bc_mute_btn)
        muteBtn?.visibility = View.GONE
        // Base setup runs only after all four buttons are bound and hidden.
        super.uiInit()
    }
}
