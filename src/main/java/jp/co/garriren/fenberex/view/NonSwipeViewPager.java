/*
 * ViewPager that ignores swipes: it never intercepts or consumes touches and reports that it
 * cannot scroll horizontally, so child views and parents get the gestures and pages change only
 * through code.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeViewPager extends ViewPager {
    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A released touch still counts as a click for accessibility, but the event is not
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            super.performClick();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
