/*
 * Attaches click listeners to whichever of its close, info, pause/play and volume views the layout
 * provides. Close and info use FullScreenClickListener with codes 0 and 1. The pause/play and
 * volume buttons use FullScreenButtonClickListener, which also receives the button itself, with
 * codes 0 and 1. listenerRef holds the ControlListener weakly.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import clicklistener.FullScreenButtonClickListener
import clicklistener.FullScreenClickListener
import com.fenberex.R
import control.ControlListener
import java.lang.ref.WeakReference

/**
 * フルスクリーンパネルインフィードコントロールUI<br></br>
 * 特別な表示状態の制御は行わない
 */
class UIControlViewFullScreen : RelativeLayout {


    /** リスナー Weakリファレンス */
    var listenerRef: WeakReference<ControlListener>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun isInLayout(): Boolean {
        return false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.btnClose)?.setOnClickListener(FullScreenClickListener(this, 0))
        // The safe calls skip a missing id, and the next two lines also skip a view that is not an
        // ImageButton.
        findViewById<View>(R.id.btnInfo)?.setOnClickListener(FullScreenClickListener(this, 1))
        (findViewById<View>(R.id.pauseOrPlayButton) as? ImageButton)?.let { it.setOnClickListener(FullScreenButtonClickListener(this, it, 0)) }
        (findViewById<View>(R.id.volumeOnOffButton) as? ImageButton)?.let { it.setOnClickListener(FullScreenButtonClickListener(this, it, 1)) }
    }

    companion object {
        const val defaultState = 0
    }
}
