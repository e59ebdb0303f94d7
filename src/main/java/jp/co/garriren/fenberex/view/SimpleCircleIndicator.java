/*
 * Shows one dot per page of a ViewPager's adapter and highlights the dot of the current page.
 * setViewPager detaches the listener and the observer from any earlier pager and adapter, builds
 * the dots, attaches both to the new pager and adapter, and selects the current item. After that,
 * the page listener moves the highlight between two dots, and the observer rebuilds the dots when
 * the page count changes.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

/**
 * 丸い感じのViewPagerのインジケータ
 */
public class SimpleCircleIndicator extends LinearLayout {

    public ViewPager viewPager;

    /**
     * Index of the highlighted dot, or -1 when no dot is highlighted. onPageSelected uses it to
     * grey out the previous dot.
     */
    public int selectedIndex = -1;
    /**
     * The adapter the observer is registered on. It is kept so a later setViewPager unregisters
     * from that same adapter, even if the pager has since been given a different one.
     */
    private PagerAdapter registeredAdapter;
    public int selectedDrawableRes = R.drawable.bg_circle_indicator_blue;
    public int unselectedDrawableRes = R.drawable.bg_circle_indicator_light_grey;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Expects a dot to exist at index i, which holds while the number of dots matches the
            // adapter count.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) return;
            if (selectedIndex >= 0) getChildAt(selectedIndex).setBackgroundResource(unselectedDrawableRes);
            getChildAt(i).setBackgroundResource(selectedDrawableRes);
            selectedIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager.getAdapter() == null) return;
            // Rebuilds only when the page count differs from the number of dots, so changes that
            // leave the count the same keep the existing dots. If the old selection is below the
            // new count, the pager's current item becomes the selection; otherwise the selection
            // is cleared.
            final int count = viewPager.getAdapter().getCount();
            if (count == getChildCount()) return;
            if (selectedIndex < count) {
                selectedIndex = viewPager.getCurrentItem();
            } else {
                selectedIndex = -1;
            }
            refreshIndicators();
        }
    };

    public SimpleCircleIndicator(Context context) {
        super(context);
    }

    public SimpleCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the dot that matches the pager's current item, not the one at selectedIndex. Dots are
     * squares sized indicator_size_big with tiny_margin on each side. Children are removed before
     * the adapter check, so a missing adapter or a count of zero leaves no dots.
     */
    public final void refreshIndicators() {
        removeAllViews();

        if (viewPager.getAdapter() == null) return;
        final int count = viewPager.getAdapter().getCount();
        if (count <= 0) return;
        for (int i = 0; i < count; i++) {
            View v = new View(getContext());
            v.setBackgroundResource(i == viewPager.getCurrentItem() ? selectedDrawableRes : unselectedDrawableRes);
            addView(v,
                    getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_big),
                    getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_big));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            lp.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        }
    }

    public void setViewPager(ViewPager view) {
        // Detaching from the old pager and adapter first stops callbacks from an earlier pager
        // from changing this indicator's dots.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        if (registeredAdapter != null) {
            registeredAdapter.unregisterDataSetObserver(dataSetObserver);
            registeredAdapter = null;
        }
        this.viewPager = view;
        if (view == null || viewPager.getAdapter() == null) return;

        // Cleared before rebuilding so that the final onPageSelected call does not grey out an
        // index left over from the previous pager's dots.
        selectedIndex = -1;
        refreshIndicators();

        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Registering the same observer twice on one adapter throws, so any earlier registration
        // is removed above.
        registeredAdapter = viewPager.getAdapter();
        registeredAdapter.registerDataSetObserver(dataSetObserver);
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

}
