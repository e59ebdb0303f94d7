/*
 * Binds the optional close and info views to FlickPanelClickListener with codes 0 and 1. It also
 * turns a lifted finger anywhere on the panel into a click on the panel itself. listenerRef holds
 * the ControlListener weakly, so the panel does not keep it alive.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import clicklistener.FlickPanelClickListener
import com.fenberex.R
import control.ControlListener
import java.lang.ref.WeakReference

/**
 * フリックパネルインフィードコントロールUI<br></br>
 */

class UIControlViewFlickPanel : RelativeLayout {

    // UI Element
    /** 閉じるボタン */
    private var closeButton: View? = null
    /** インフォボタン */
    private var infoButton: View? = null

    /** リスナー Weakリファレンス */
    var listenerRef: WeakReference<ControlListener>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 指を離した時にperformClick()を呼ぶ。
     * タッチイベント自体は消費しない
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // performClick fires the panel's own OnClickListener if one is set, and returning false
        // leaves the event unconsumed for the parent.
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return false
    }


    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        closeButton = findViewById(R.id.btnClose)
        // A missing id is skipped and leaves its field null.
        if(closeButton != null)closeButton!!.setOnClickListener(FlickPanelClickListener(this, 0))
        infoButton = findViewById(R.id.btnInfo)
        if(infoButton != null)infoButton!!.setOnClickListener(FlickPanelClickListener(this,1))
    }

    companion object {
        const val defaultState = 0
    }
}
