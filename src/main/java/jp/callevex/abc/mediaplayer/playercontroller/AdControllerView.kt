/*
 * Ad-playback controller overlay that inflates the ad layout and wires a rotate button and a mute
 * toggle. It shows the ad counter, the remaining time and a progress bar the user cannot drag. The
 * counter values and the ad duration are kept in fields, so a freshly inflated view restores them
 * in createContainView. Progress moves only after setAdDuration has given a positive length, so
 * setAdDuration must come before setAdCurrentPosition.
 */
package jp.callevex.abc.mediaplayer.playercontroller

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import jp.callevex.abc.mediaplayer.data.types.FullScreen
import jp.callevex.abc.mediaplayer.data.types.Mute
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abcmediaplayermodule.R

import timber.log.Timber

class AdControllerView(
    context: Context,
    playerControllerEventListener: BasePlayerControllerView.PlayerControllerEventListener
) : BasePlayerControllerView(context, playerControllerEventListener) {
    private lateinit var rotateBtn: ImageButton
    private lateinit var muteBtn: ImageButton
    private lateinit var adCounterTv: TextView
    private lateinit var adTimeTv: TextView
    private lateinit var adSeekBar: SeekBar
    /**
     * Last non-null counter values, applied again whenever the view is inflated.
     */
    private var totalAds: Int? = null
    private var adIndex: Int? = null
    /**
     * Ad length in milliseconds; 0 means unknown, which keeps the placeholder max of 1000 and
     * skips progress updates.
     */
    private var adDuration: Int = 0

    override fun createContainView(): View {
        val v = View.inflate(context, R.layout.ad_controller, null)
        rotateBtn = v.findViewById(R.id.rotate_btn)
        muteBtn = v.findViewById(R.id.mute_btn)
        adCounterTv = v.findViewById(R.id.ad_counter)
        adTimeTv = v.findViewById(R.id.ad_time)
        adSeekBar = v.findViewById(R.id.ad_seek_bar)
        // Restores the counter from the stored fields; it has no effect while either field is
        // null.
        setAdCounter(totalAds, adIndex)
        initSeekBar()
        return v
    }

    override fun initControllerViews() {
        initRotateButton()
        initMute()
        setControllerContainerBackground(R.color.clear)
    }
    
    private fun initSeekBar() {
        // The bar only displays ad progress, so seeking within an ad is not possible.
        adSeekBar.isEnabled = false
        if (adDuration > 0) {
            adSeekBar.max = adDuration
            adSeekBar.progress = 0
            Timber.d("initSeekBar (restore): max=${adDuration} (adDuration preserved)")
        } else {
            adSeekBar.max = 1000
            adSeekBar.progress = 0
            Timber.d("initSeekBar (initial): max=1000")
        }
    }
    
    private fun initRotateButton() {
        rotateBtn.setOnClickListener {
            delayHide()
            // Rotate always requests FullScreen(false) and never enters fullscreen.
            notifyControllerEvent(FullScreen(false))
        }
    }

    private fun initMute() {
        initMuteButtonImage(muteBtn, isMute)
        muteBtn.setOnClickListener {
            delayHide()
            // The mute state is flipped first so that the icon and the Mute event both carry the
            // new value.
            setMute(!isMute)
            initMuteButtonImage(muteBtn, isMute)
            notifyControllerEvent(Mute(isMute))
        }
    }

    /**
     * Applies a mute state from outside without sending a Mute event.
     */
    override fun initMuted(muted: Boolean) {
        setMute(muted)
        initMuteButtonImage(muteBtn, isMute)
    }

    fun setAdCounter(totalAds: Int?, adIndex: Int?) {
        // A null argument leaves both the shown text and the stored values unchanged.
        if (totalAds != null && adIndex != null) {
            this.totalAds = totalAds
            this.adIndex = adIndex
            // Counter text appears only when there are two or more ads, for example index 2 of 3;
            // a single ad clears it.
            if (totalAds > 1) {
                adCounterTv.text =
                    String.format(
                        context.resources.getString(R.string.ad_counter_multi_title),
                        adIndex,
                        totalAds
                    )
            } else {
                adCounterTv.text = ""
            }
        }
    }

    fun setAdCurrentPosition(remainMSec: Int) {
        adTimeTv.visibility = View.VISIBLE
        setAdTimeText(adTimeTv, remainMSec)
        
        // SeekBarの更新
        // adDuration基準で計算: 経過時間 = adDuration - remainMSec
        if (adDuration > 0) {
            // adDurationが設定されている場合
            val elapsedMSec = adDuration - remainMSec
            // Example: adDuration 15000 and remainMSec 4000 give progress 11000; a remaining time
            // above the duration clamps to 0, and a negative one clamps to adDuration.
            val clampedProgress = elapsedMSec.coerceIn(0, adDuration)
            adSeekBar.progress = clampedProgress
            Timber.d("setAdCurrentPosition: remainMSec=$remainMSec, adDuration=$adDuration, elapsedMSec=$elapsedMSec, clampedProgress=$clampedProgress, max=${adSeekBar.max}")
        }
    }

    fun setAdDuration(durationMSec: Int) {
        // Each new ad resets the progress to 0, and later positions are measured against this
        // length.
        adDuration = durationMSec
        adSeekBar.max = durationMSec
        adSeekBar.progress = 0
        Timber.d("setAdDuration: durationMSec=$durationMSec, max=${adSeekBar.max}")
    }
    
    fun resetAdCounter() {
        // Only the stored values are cleared; the counter text on screen stays until setAdCounter
        // is called again.
        totalAds = null
        adIndex = null
    }

    companion object
}
