/*
 * Shows one dot per real page of an EndlessPagerAdapter and highlights the page the ViewPager
 * currently shows. setViewPager must come first: it stores the pager and adapter and builds the
 * dots. It also attaches a page listener that moves the red highlight and a data observer that
 * rebuilds the dots when the real page count changes. selectedIndex is the state shared by the
 * listener, the observer and rebuildDots, and -1 means no dot is highlighted.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import adapter.EndlessPagerAdapter;

public class SimpleCircleEndlessIndicator extends LinearLayout {
    /**
     * Stays null until setViewPager finds an EndlessPagerAdapter; the listener, the observer and
     * rebuildDots all dereference it.
     */
    public EndlessPagerAdapter adapter;
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            int count = SimpleCircleEndlessIndicator.this.adapter.getRealCount();
            // Only a change in the real count rebuilds; a data change that keeps the size leaves
            // the dots as they are.
            if (count != SimpleCircleEndlessIndicator.this.getChildCount()) {
                // The current page stays highlighted when the old selection still fits; otherwise
                // nothing is selected, so shrinking from 5 to 3 pages with dot 4 selected sets -1.
                if (SimpleCircleEndlessIndicator.this.selectedIndex < count) {
                    SimpleCircleEndlessIndicator.this.selectedIndex = SimpleCircleEndlessIndicator.this.adapter.getRealPosition(SimpleCircleEndlessIndicator.this.pager.getCurrentItem());
                } else {
                    SimpleCircleEndlessIndicator.this.selectedIndex = -1;
                }
                SimpleCircleEndlessIndicator.this.rebuildDots();
            }
        }
    };
    public final int selectedDrawable = R.drawable.bg_circle_indicator_red;
    public int selectedIndex = -1;
    public ViewPager pager;
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This guard keeps getChildAt from running when there are no dots.
            if (SimpleCircleEndlessIndicator.this.adapter.getRealCount() > 0) {
                if (SimpleCircleEndlessIndicator.this.selectedIndex >= 0) {
                    // The previous dot is reset before the dot for the page's real position is
                    // highlighted.
                    SimpleCircleEndlessIndicator.this.getChildAt(SimpleCircleEndlessIndicator.this.selectedIndex).setBackgroundResource(SimpleCircleEndlessIndicator.this.unselectedDrawable);
                }
                SimpleCircleEndlessIndicator.this.getChildAt(SimpleCircleEndlessIndicator.this.adapter.getRealPosition(position)).setBackgroundResource(SimpleCircleEndlessIndicator.this.selectedDrawable);
                SimpleCircleEndlessIndicator.this.selectedIndex = SimpleCircleEndlessIndicator.this.adapter.getRealPosition(position);
            }
        }
    };
    public final int unselectedDrawable = R.drawable.bg_circle_indicator_grey;

    public SimpleCircleEndlessIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void rebuildDots() {
        // Every dot is recreated, and the one at selectedIndex gets the red background.
        removeAllViews();
        int count = this.adapter.getRealCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                dot.setBackgroundResource(i == this.selectedIndex ? this.selectedDrawable : this.unselectedDrawable);
                // Each dot is a square of indicator_size_normal, and its layout params get
                // tiny_margin on both sides.
                addView(dot, getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal), getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal));
                ((LayoutParams) dot.getLayoutParams()).leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
                ((LayoutParams) dot.getLayoutParams()).rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        // Any adapter other than an EndlessPagerAdapter leaves the indicator untouched apart from
        // the stored pager.
        if (this.pager != null && this.pager.getAdapter() != null && (this.pager.getAdapter() instanceof EndlessPagerAdapter)) {
            this.adapter = (EndlessPagerAdapter) this.pager.getAdapter();
            rebuildDots();
            // Removing the listener first keeps repeated calls from stacking duplicate page
            // listeners.
            this.pager.removeOnPageChangeListener(this.pageChangeListener);
            this.pager.addOnPageChangeListener(this.pageChangeListener);
            this.pager.getAdapter().registerDataSetObserver(this.dataSetObserver);
            // Applies the highlight for the page already showing instead of waiting for the next
            // page change.
            this.pageChangeListener.onPageSelected(this.pager.getCurrentItem());
        }
    }
}
