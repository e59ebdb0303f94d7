/*
 * A SwipeRefreshLayout that reports intercepted touch events to an optional listener before
 * running the normal intercept logic.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.shared.common.core.listener.OnInterceptTouchListener;

public class UndoSwipeRefreshLayout extends SwipeRefreshLayout {

    public OnInterceptTouchListener touchListener;

    public UndoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public UndoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees the event only when a() returns false. It never changes the returned
        // decision, which still comes from the superclass.
        if (touchListener != null && !a()) touchListener.onInterceptTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.touchListener = listener;
    }
}
