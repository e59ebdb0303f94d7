/*
 * Live-stream control overlay shown during a mid-roll: it inflates its own layout and turns taps
 * on the rotate and mute buttons into controller events for the base class to deliver.
 * createContainView must run before initControllerViews and initMuted, because they use the
 * lateinit button fields it assigns.
 */
package jp.callevex.abc.mediaplayer.playercontroller

import android.content.Context
import android.view.View
import android.widget.ImageButton

import jp.callevex.abc.mediaplayer.data.types.FullScreen
import jp.callevex.abc.mediaplayer.data.types.Mute
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abcmediaplayermodule.R

class LiveMidrollControllerView(context: Context, playerControllerEventListener: PlayerControllerEventListener) : BasePlayerControllerView(context, playerControllerEventListener) {

    private lateinit var rotateBtn: ImageButton
    private lateinit var muteBtn: ImageButton
    private lateinit var liveBtn: ImageButton

    override fun createContainView(): View {
        val containView: View = View.inflate(context, R.layout.live_controller_midroll, null)
        rotateBtn = containView.findViewById(R.id.rotate_btn)
        muteBtn = containView.findViewById(R.id.mute_btn)
        liveBtn = containView.findViewById(R.id.live_btn)
        return containView
    }

    override fun initControllerViews() {
        initRotateButton()
        initMute()
    }

    /**
     * [回転]ボタン
     */
    private fun initRotateButton() {
        // Each tap first restarts the auto-hide delay, then sends FullScreen(false), the same
        // value every time.
        rotateBtn.setOnClickListener {
            delayHide()
            notifyControllerEvent(FullScreen(false))
        }
    }

    /**
     * Sets the mute state and icon from outside without sending a Mute event.
     */
    override fun initMuted(muted: Boolean) {
        this.setMute(muted)
        initMuteButtonImage(muteBtn, this.isMute())
    }

    /**
     * [消音]ボタン
     */
    private fun initMute() {
        initMuteButtonImage(muteBtn, isMute())
        // The state is flipped and the icon redrawn before the event is sent, so the listener
        // receives the new value.
        muteBtn.setOnClickListener {
            delayHide()
            setMute(!isMute())
            initMuteButtonImage(muteBtn, isMute())
            notifyControllerEvent(Mute(isMute()))
        }
    }
    override fun show(autoHide: Boolean, animation: Boolean) {
        super.show(autoHide, animation)
    }
    override fun hide(hideAnimation: Boolean) {
        super.hide(hideAnimation)

    }
}
