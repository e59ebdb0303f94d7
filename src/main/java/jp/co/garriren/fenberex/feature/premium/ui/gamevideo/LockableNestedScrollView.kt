/*
 * Wraps NestedScrollView so touch scrolling can be switched off through scrollingEnabled. When it
 * is false, both touch overrides return false without calling super, so the view neither
 * intercepts nor handles touches, while its default of true keeps normal behavior.
 */
package jp.co.garriren.fenberex.feature.premium.ui.gamevideo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * タッチによるスクロールの有効/無効を切り替えられるNestedScrollView
 */
class LockableNestedScrollView : NestedScrollView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var scrollingEnabled : Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Short-circuits, so super tracks no gesture while disabled.
        return scrollingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollingEnabled && super.onTouchEvent(ev)
    }
}
