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

    private var rotateBtn: ImageButton? = null
    /**
     * playBtn and liveBtn are bound in uiInit, and their getters throw if called before it. The
     * layout must contain these ids.
     */
    private lateinit var playBtn: ImageButton
    private lateinit var liveBtn: ImageButton
    private var muteBtn: ImageButton? = null

    /**
     * @return rotate button
     */
    fun getRotateBtn(): ImageButton? {
        return rotateBtn
    }

    /**
     * @return play button of controller.
     */
    fun getPlayBtn(): ImageButton {
        return playBtn
    }

    /**
     * @return live button of controller.
     */
    fun getLiveBtn(): ImageButton {
        return liveBtn
    }

    /**
     * @return mute button of controller.
     */
    fun getMuteBtn(): ImageButton? {
        return muteBtn
    }

    /**
     * Set mute button of controller.
     */
    fun setMuteBtn(muteBtn: ImageButton?) {
        this.muteBtn = muteBtn
    }

    /**
     * Unlike AdController, no show time is set here, so BaseController's setting applies. All
     * controls start GONE until a caller shows them.
     */
    override fun uiInit() {
        setControllerView(View.inflate(
            context, R.layout.bc_live_controller, this))

        rotateBtn = getControllerView().findViewById(R.id.bc_rotate_btn)
        rotateBtn?.visibility = View.GONE
        playBtn = getControllerView().findViewById(R.id.bc_play_btn)
        playBtn.visibility = View.GONE
        liveBtn = getControllerView().findViewById(R.id.bc_live_btn)
        liveBtn.visibility = View.GONE
        muteBtn = getControllerView().findViewById(R.id.bc_mute_btn)
        muteBtn?.visibility = View.GONE
        super.uiInit()
    }
}
