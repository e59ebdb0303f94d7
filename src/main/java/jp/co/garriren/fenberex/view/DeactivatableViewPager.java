/*
 * A ViewPager whose paging follows isEnabled(): when it is disabled it does not intercept touches
 * and does not page.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Swipeによる画面遷移を無効化できるViewPager
 */

public class DeactivatableViewPager extends ViewPager {
    public DeactivatableViewPager(Context context) {
        super(context);
    }

    public DeactivatableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the base intercept is swallowed and treated as "do
            // not intercept".
            return isEnabled() && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled it returns true without calling the base class, so the event is consumed
        // and no paging happens.
        return !isEnabled() || super.onTouchEvent(event);
    }
}
