/*
 * Draws one circle per page of an attached ViewPager and highlights the circle for the current
 * page. setViewPager wires everything up: it detaches the listener and observer from any earlier
 * pager and adapter, rebuilds the circles, and registers a page-change listener and a data-set
 * observer. A page selection swaps the drawables on the old and new circles, while a change in the
 * adapter's count rebuilds every circle. selectedPosition tracks the highlighted child, with -1
 * meaning none.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

public class SimpleCircleIndicator extends LinearLayout {

    public ViewPager viewPager;
    /**
     * A value of -1 means no circle is highlighted; onPageSelected resets the old circle only when
     * this is 0 or more.
     */
    public int selectedPosition = -1;
    /**
     * The adapter the observer was registered on, kept so it can be unregistered even if the
     * pager's adapter has since changed.
     */
    private PagerAdapter registeredAdapter;
    public int selectedDrawableRes = R.drawable.bg_circle_indicator_blue;
    public int unselectedDrawableRes = R.drawable.bg_circle_indicator_dark_grey;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // With no adapter or zero pages there are no circles, so getChildAt would have nothing
            // to change.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0)
                return;
            if (selectedPosition >= 0)
                getChildAt(selectedPosition).setBackgroundResource(unselectedDrawableRes);
            getChildAt(position).setBackgroundResource(selectedDrawableRes);
            selectedPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager.getAdapter() == null)
                return;
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            // Equal counts mean the existing circles still fit, so nothing is rebuilt.
            if (newCount == currentCount) {
                return;
            } else if (selectedPosition < newCount) {
                selectedPosition = viewPager.getCurrentItem();
            } else {
                selectedPosition = -1;
            }
            updateIndicators();
        }
    };

    public SimpleCircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateIndicators() {
        // Views are cleared first, so a missing adapter or a count of zero leaves no circles.
        removeAllViews();
        if (viewPager.getAdapter() == null)
            return;
        int count = viewPager.getAdapter().getCount();
        if (count <= 0)
            return;
        for (int i = 0; i < count; i++) {
            View child = new View(getContext());
            // The initial highlight is taken from the pager's current item, not from
            // selectedPosition.
            child.setBackgroundResource(i == viewPager.getCurrentItem() ? selectedDrawableRes : unselectedDrawableRes);
            // Each circle is a square sized by indicator_size_big. addView creates the
            // LayoutParams, which is why the margins are set on them afterwards.
            this.addView(child, getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_big), getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_big));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            params.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        }
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager before switching, so it stops driving these circles.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        if (registeredAdapter != null) {
            registeredAdapter.unregisterDataSetObserver(dataSetObserver);
            registeredAdapter = null;
        }
        viewPager = pager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Resetting here stops the onPageSelected call below from un-highlighting a child
            // index taken from the old circle set.
            selectedPosition = -1;
            updateIndicators();
            // Removing before adding stops the listener from being added twice when the same pager
            // is passed again.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            registeredAdapter = viewPager.getAdapter();
            try {
                registeredAdapter.registerDataSetObserver(dataSetObserver);
            } catch (IllegalStateException ignored) {
                // The observer is already registered with this adapter.
            }
            // Calling the listener directly highlights the current page straight away, without
            // waiting for a page change.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Only circles drawn or re-highlighted after this call use the new drawable.
     */
    public void setupUnselectedColor(@DrawableRes int drawableRes) {
        unselectedDrawableRes = drawableRes;
    }
}
