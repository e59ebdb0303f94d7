/*
 * Live-stream playback overlay that inflates its layout and maps rotate, play/pause and mute taps
 * to controller events. Play state is tracked only inside this view and flipped on each tap.
 * Mid-roll state comes from setMidRollPlaying and hides the play button. createContainView must
 * run before initControllerViews, initMuted or setMidRollPlaying, because they read the lateinit
 * buttons it assigns.
 */
package jp.callevex.abc.mediaplayer.playercontroller

import android.content.Context
import android.view.View
import android.widget.ImageButton

import jp.callevex.abc.mediaplayer.data.types.FullScreen
import jp.callevex.abc.mediaplayer.data.types.Mute
import jp.callevex.abc.mediaplayer.data.types.Pause
import jp.callevex.abc.mediaplayer.data.types.Play
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abcmediaplayermodule.R

class LiveVideoControllerView(context: Context, playerControllerEventListener: PlayerControllerEventListener) : BasePlayerControllerView(context, playerControllerEventListener) {

    private lateinit var rotateBtn: ImageButton
    private lateinit var playBtn: ImageButton

    /**
     * Starts true, so the button first shows the pause icon; only taps on playBtn change it.
     */
    private var isPlaying: Boolean = true

    private var isMidRollPlaying: Boolean = false

    private lateinit var muteBtn: ImageButton
    private lateinit var liveBtn: ImageButton

    override fun createContainView(): View {
        val containView: View = View.inflate(context, R.layout.live_controller, null)
        rotateBtn = containView.findViewById(R.id.rotate_btn)
        playBtn = containView.findViewById(R.id.play_btn)
        muteBtn = containView.findViewById(R.id.mute_btn)
        liveBtn = containView.findViewById(R.id.live_btn)
        return containView
    }

    override fun initControllerViews() {
        initRotateButton()
        initPlayAndPause()
        initMute()
    }

    /**
     * [回転]ボタン
     */
    private fun initRotateButton() {
        rotateBtn.setOnClickListener {
            delayHide()
            notifyControllerEvent(FullScreen(false))
        }
    }

    /**
     * [再生][一時停止]ボタン
     */
    private fun initPlayAndPause() {

        playBtn.setBackgroundResource(if (isPlaying) R.drawable.ic_btn_pause else R.drawable.ic_btn_play)

        // Sends the event opposite to the current flag and swaps the icon, then flips the flag;
        // from true it sends Pause, shows the play icon and leaves the flag false.
        playBtn.setOnClickListener {
            delayHide()
            when (isPlaying) {
                true -> {
                    notifyControllerEvent(Pause())
                    playBtn.setBackgroundResource(R.drawable.ic_btn_play)
                }
                false -> {
                    notifyControllerEvent(Play())
                    playBtn.setBackgroundResource(R.drawable.ic_btn_pause)
                }
            }
            isPlaying = !isPlaying
        }
    }

    /**
     * Sets the mute state and icon from outside without emitting a Mute event.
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
        // Toggles, redraws and then notifies, so the event carries the new state.
        muteBtn.setOnClickListener {
            delayHide()
            setMute(!isMute())
            initMuteButtonImage(muteBtn, isMute())
            notifyControllerEvent(Mute(isMute()))
        }
    }

    override fun show(autoHide: Boolean, animation: Boolean) {
        // Visibility is reapplied after the base class shows the overlay, so a mid-roll in
        // progress keeps the play button hidden.
        super.show(autoHide, animation)
        updatePlayButtonVisibility()
    }

    override fun hide(hideAnimation: Boolean) {
        super.hide(hideAnimation)

    }

    private fun updatePlayButtonVisibility() {
        // GONE removes the button from layout as well as hiding it, so it takes no space during a
        // mid-roll.
        playBtn.visibility = if (isMidRollPlaying) View.GONE else View.VISIBLE
    }

    fun setMidRollPlaying(isMidRollPlaying: Boolean) {
        // Takes effect immediately, even while the overlay is showing.
        this.isMidRollPlaying = isMidRollPlaying
        updatePlayButtonVisibility()
    }
}
