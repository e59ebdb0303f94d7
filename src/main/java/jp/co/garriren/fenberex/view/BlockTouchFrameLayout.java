/*
 * Frame layout that can stop its children receiving touches: while touchBlocked is true,
 * onInterceptTouchEvent claims every event for this layout.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BlockTouchFrameLayout extends FrameLayout {

    public boolean touchBlocked = false;

    public BlockTouchFrameLayout(Context context) {
        super(context);
    }

    public BlockTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchBlocked || super.onInterceptTouchEvent(ev);
    }

    /**
     * false blocks and true restores; the flag is read afresh on each intercepted event.
     */
    public void setTouchEnable(boolean enabled) {
        touchBlocked = !enabled;
    }
}
