/*
 * Wires up to four optional child views (close, tap area, full screen and info) to a
 * DoublePanelClickListener that holds this panel and an int code from 0 to 3. listenerRef is
 * public and held weakly, so the panel does not keep its ControlListener alive, and anyone reading
 * it must handle a cleared reference.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import clicklistener.DoublePanelClickListener
import com.fenberex.R
import control.ControlListener
import java.lang.ref.WeakReference

/**
 * ダブルパネルインフィードコントロールUI<br></br>
 * 特別な表示状態の制御は行わない
 */
class UIControlViewDoublePanel : RelativeLayout {

    // UI Element
    /** 閉じるボタン */
    private var closeButton: View? = null
    /** フルスクリーンボタン */
    private var fullScreenButton: View? = null
    /** インフォボタン */
    private var infoButton: View? = null
    /** トランジションタップエリア */
    private var transitionTapArea: View? = null

    /** リスナー Weakリファレンス */
    var listenerRef: WeakReference<ControlListener>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Answers false even inside a layout editor.
     */
    override fun isInEditMode(): Boolean {
        return false
    }

    /**
     * Always reports that no layout pass is in progress, whatever the real state is.
     */
    override fun isInLayout(): Boolean {
        return false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        closeButton = findViewById(R.id.btnClose)
        // Each view is optional: an id missing from the layout leaves its field null and sets no
        // listener.
        if(closeButton!=null){
            closeButton!!.setOnClickListener(DoublePanelClickListener(this,0))
        }
        transitionTapArea = findViewById(R.id.transitionTapArea)
        if (transitionTapArea!=null){
            transitionTapArea!!.setOnClickListener(DoublePanelClickListener(this,1))
        }
        fullScreenButton = findViewById(R.id.btnFullScreen)
        if(fullScreenButton!=null){
            fullScreenButton!!.setOnClickListener(DoublePanelClickListener(this,2))
        }
        infoButton = findViewById(R.id.btnInfo)
        if(infoButton!=null){
            infoButton!!.setOnClickListener(DoublePanelClickListener(this,3))
        }
    }

    companion object {
        const val defaultState = 0
    }
}
