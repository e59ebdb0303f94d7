/*
 * A RecyclerView that passes each touch event it handles, in both the intercept and touch phases,
 * to an optional listener before its normal handling. The listener only observes; the return
 * values come from RecyclerView unchanged.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.base.common.core.listener.OnInterceptTouchListener;

/**
 * タッチをインターセプトするRecyclerView
 */

public class InterceptTouchRecyclerView extends RecyclerView {

    /**
     * When null, events are handled with no reporting.
     */
    public OnInterceptTouchListener touchListener;


    public InterceptTouchRecyclerView(Context context) {
        super(context);
    }

    public InterceptTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchRecyclerView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // An event the list does not intercept can reach onTouchEvent as well, so the listener can
        // see it twice.
        if (touchListener != null) touchListener.onInterceptTouch(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchListener != null) touchListener.onInterceptTouch(e);
        return super.onTouchEvent(e);
    }

    /**
     * Passing null stops the reporting.
     */
    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.touchListener = listener;
    }
}
