/*
 * Forwards taps on its info button and tap area to InfeedClickListener with codes 1 and 0, and can
 * show a full-size pause view on top of itself. showPauseView inflates the pause view and hooks
 * its replay, LP and info buttons to playbackListener and replayListener. The pause view stays in
 * pauseView until replay or detachment removes it. Both listeners are public fields checked for
 * null at tap time, so they may be set before or after the pause view appears.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import callback.TapBlock
import clicklistener.InfeedClickListener
import com.fenberex.R
import control.ControlListener
import replay.ReplayListener

/**
 * インフィード補助画面View<br></br>
 */
class UIControlViewInfeed : RelativeLayout {

    /**
     * トランジションボタン / トランジションタップ領域
     */
    private var infoButton: View? = null // 遷移情報アイコンUI
    private var transitionTapArea: View? = null // 遷移タップ領域

    // 一時停止View
    private var pauseView: InfeedPauseView? = null
    var playbackListener: ControlListener? = null // 再生コントローラ
    var replayListener: ReplayListener? = null // リプレイリスナー

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing while pauseView is set, so repeated calls never stack a second pause view.
     */
    @SuppressLint("InflateParams")
    fun showPauseView() {
        // pauseViewが既に出ている時は何もしない
        if (pauseView != null) {
            return
        }

        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        pauseView = inflater.inflate(
                R.layout.lodeo_infeed_pause_view, null, true) as InfeedPauseView

        // Replay first removes the pause view and clears the field, so a later showPauseView can
        // show it again. Then, only if playbackListener is set, it calls play() and follows with
        // onReplay() when replayListener is set too.
        pauseView!!.setOnTapReplayBlock(object : TapBlock<Any> {
            override fun accept(obj: Any?) {
                val parent = pauseView!!.parent as ViewGroup
                parent.removeView(pauseView)
                pauseView = null
                if (playbackListener != null) {
                    playbackListener!!.play()
                    if (replayListener != null) {
                        replayListener!!.onReplay()
                    }
                }
            }


        })
        // The LP and info taps do nothing when no playback listener is set.
        pauseView!!.setOnTapLPBlock(object : TapBlock<Any> {
            override fun run() {
                if (playbackListener == null) {
                    return
                }
                playbackListener!!.onTapLP()
            }
        })
        pauseView!!.setOnTapTransitionInfoBlock(object :TapBlock<Any>{
            override fun run() {
                if (playbackListener == null) {
                    return
                }
                playbackListener!!.onTapTransitionInfo()
            }
        })




        // Inflated with a null root, the pause view has no layout params until addView supplies
        // defaults, so the params are widened to MATCH_PARENT only after this call.
        addView(pauseView)

        // pauseViewが画面いっぱいに表示されるようにLayoutParamsを設定する
        val layoutParams = pauseView!!.layoutParams
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.MATCH_PARENT

        pauseView!!.layoutParams = layoutParams
    }

    /**
     * ウィンドウからデタッチされた時に一時停止Viewを除去し、再生を再開する
     */
    override fun onDetachedFromWindow() {
        // Clearing pauseView here lets showPauseView work again after reattachment. resume() is
        // called whenever a playback listener is set, even if no pause view was shown.
        if (pauseView != null) {
            removeView(pauseView)
            pauseView = null
        }
        if (playbackListener != null) {
            playbackListener!!.resume()
        }
        super.onDetachedFromWindow()
    }


    /**
     * Viewのインフレートが終わった時に呼ばれる
     */
    override fun onFinishInflate() {

        super.onFinishInflate()
        transitionTapArea = findViewById(R.id.transitionTapArea)
        if (transitionTapArea != null) {
            transitionTapArea!!.setOnClickListener(InfeedClickListener(this, 0))
        }
        infoButton = findViewById(R.id.btnInfo)
        if (infoButton != null) {
            infoButton!!.setOnClickListener(InfeedClickListener(this, 1))
        }
    }

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }

    companion object {
        const val defaultState = 0
    }
}
