/*
 * Shows one dot per real page of a ViewPager backed by an EndlessPagerAdapter and highlights the
 * dot for the current page. setViewPager builds the dots, attaches a page-change listener and a
 * data-set observer, then selects the pager's current item. Both callbacks turn pager positions
 * into dot indices through getRealPosition. selectedIndex remembers the highlighted dot, so a page
 * switch changes only two backgrounds.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import app.shared.common.core.adapter.EndlessPagerAdapter;

/**
 * エンドレスなViewPager用の丸いインジケータ
 */
public class SimpleCircleEndlessIndicator extends LinearLayout {

    public ViewPager viewPager;
    public EndlessPagerAdapter adapter;

    /**
     * Index of the highlighted dot, or -1 when no dot is highlighted.
     */
    public int selectedIndex = -1;
    public int selectedDrawableRes = R.drawable.bg_circle_indicator_red;
    public int unselectedDrawableRes = R.drawable.bg_circle_indicator_grey;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Returns early when there are no real pages, because there is no dot to highlight.
            // Otherwise the previous dot is greyed out before the dot at the new real position is
            // marked.
            if (adapter.getRealCount() <= 0) return;
            if (selectedIndex >= 0) getChildAt(selectedIndex).setBackgroundResource(unselectedDrawableRes);
            SimpleCircleEndlessIndicator.this.getChildAt(adapter.getRealPosition(i)).setBackgroundResource(selectedDrawableRes);
            selectedIndex = adapter.getRealPosition(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Rebuilds only when the real page count differs from the number of dots. If the old
            // selection is still below the new count, it is replaced by the pager's current real
            // position; otherwise the highlight is cleared.
            final int count = adapter.getRealCount();
            if (count == getChildCount()) return;
            if (selectedIndex < count) {
                selectedIndex = adapter.getRealPosition(viewPager.getCurrentItem());
            } else {
                selectedIndex = -1;
            }
            refreshIndicators();
        }
    };

    public SimpleCircleEndlessIndicator(Context context) {
        super(context);
    }

    public SimpleCircleEndlessIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all dots with count square views sized indicator_size_normal, with tiny_margin on
     * each side, and marks the one at selectedIndex. A count of zero or less leaves the layout
     * empty.
     */
    public final void refreshIndicators() {
        removeAllViews();
        final int count = adapter.getRealCount();
        if (count <= 0) return;
        for (int i = 0; i < count; i++) {
            View v = new View(getContext());
            v.setBackgroundResource(i == selectedIndex ? selectedDrawableRes : unselectedDrawableRes);
            addView(v,
                    getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal),
                    getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            lp.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        }
    }

    /**
     * The pager is stored even when its adapter is not an EndlessPagerAdapter, and in that case
     * nothing is attached. Removing the listener before adding it keeps repeated calls with the
     * same pager from attaching it twice.
     */
    public void setViewPager(ViewPager view) {
        this.viewPager = view;
        if (view == null || view.getAdapter() == null || !(viewPager.getAdapter() instanceof EndlessPagerAdapter)) return;
        adapter = (EndlessPagerAdapter) viewPager.getAdapter();

        refreshIndicators();

        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

}
