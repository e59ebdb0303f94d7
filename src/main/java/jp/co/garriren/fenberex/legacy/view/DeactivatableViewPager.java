/*
 * ViewPager whose swiping can be switched off. While userSwipeEnabled is false, both touch hooks
 * return false without consulting ViewPager, so touches are neither intercepted nor handled.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DeactivatableViewPager extends ViewPager{

	public boolean userSwipeEnabled = true;
	
	public DeactivatableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean onInterceptTouchEvent(final MotionEvent event) {
		return this.userSwipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		return this.userSwipeEnabled && super.onTouchEvent(event);
	}

	/**
	 * Takes effect from the next touch event.
	 */
	public void setUserSwipeEnabled(final boolean userSwipeEnabled) {
		this.userSwipeEnabled = userSwipeEnabled;
	}
}
