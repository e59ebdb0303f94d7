/*
 * A ViewPager whose swipes wrap around: swiping outward on the first page jumps to the last page,
 * and swiping outward on the last page jumps to the first. onInterceptTouchEvent records the X
 * position at touch-down, and onTouchEvent compares it with the X position at ACTION_UP. Both
 * handlers pass each event to an optional listener before the default pager handling runs.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import pager.PageScrollTask;

import listener.TouchInterceptListener;

public class WrapContentViewPager extends ViewPager {

    /**
     * X of the last ACTION_DOWN seen while intercepting; it is reset to 0 when a touch is handled
     * on a middle page.
     */
    public float touchStartX;
    public TouchInterceptListener interceptTouchListener;

    public WrapContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchListener != null) {
            interceptTouchListener.onInterceptTouch(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swiping past the first or last page wraps around to the other end
        if (getAdapter() != null && (getCurrentItem() == 0 || getCurrentItem() == getAdapter().getCount() - 1)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // For example, with 5 pages on page 0, a finger lifted to the right of where it
                // started posts a scroll to page 4.
                if (getCurrentItem() == 0 && ev.getX() > touchStartX) {
                    int lastPosition = getAdapter().getCount() - 1;
                    // Posting through a Handler runs the jump after this event's default handling
                    // has returned.
                    new Handler().post(new PageScrollTask(WrapContentViewPager.this, lastPosition));
                }
                // This is a separate check, not an else, so with a single page either direction of
                // swipe triggers a post to page 0.
                if (getCurrentItem() == getAdapter().getCount() - 1 && ev.getX() < touchStartX) {
                    int firstPosition = 0;
                    new Handler().post(new PageScrollTask(WrapContentViewPager.this, firstPosition));
                }
            }
        } else {
            touchStartX = 0;
        }
        if (interceptTouchListener != null) {
            interceptTouchListener.onInterceptTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(TouchInterceptListener listener) {
        interceptTouchListener = listener;
    }
}
