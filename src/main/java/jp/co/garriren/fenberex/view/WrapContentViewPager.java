/*
 * A ViewPager that reports touch events to an optional listener and, on the first or last page,
 * watches for a swipe past the edge. downX is recorded on ACTION_DOWN during interception. On
 * ACTION_UP in onTouchEvent the release point is compared with it, and an AppConfig built with
 * this pager and the opposite end's position is posted to a Handler.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.shared.common.core.listener.OnInterceptTouchListener;
import app.shared.common.core.pager.AppConfig;

public class WrapContentViewPager extends ViewPager {
    public static final String tag = WrapContentViewPager.class.getSimpleName();

    /**
     * X of the most recent ACTION_DOWN; it is reset to 0 while a middle page is shown.
     */
    public float downX;

    public OnInterceptTouchListener interceptListener;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null) {
            interceptListener.onInterceptTouch(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getAdapter() == null
                || (getCurrentItem() != 0 && getCurrentItem() != getAdapter().getCount() - 1)) {
            downX = 0;
        } else {
            final int maskedAction = ev.getActionMasked();
            final float currentX = ev.getX();
            // On page 0, a down at x 50 and an up at x 200 gives 200 > 50, so AppConfig is posted
            // with the last position. On the last page, a release to the left of downX posts it
            // with 0.
            if (maskedAction == MotionEvent.ACTION_UP) {
                if (getCurrentItem() == 0 && currentX > downX) {
                    final int lastPosition = getAdapter().getCount() - 1;
                    new Handler().post(new AppConfig(this,lastPosition));
                }
                if (getCurrentItem() == getAdapter().getCount() - 1 && currentX < downX) {
                    new Handler().post(new AppConfig(this,0));
                }
            }
        }
        if (interceptListener != null) {
            interceptListener.onInterceptTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.interceptListener = listener;
    }
}
