/*
 * Shows one small dot for each real item of a carousel's CenteredAdapter and highlights the dot
 * for the item under the screen's center. setCarousel links the RecyclerView, builds the dots, and
 * registers a scroll listener and a data observer. The listener moves the highlight each time
 * scrolling settles, and the observer rebuilds the dots when the real item count changes.
 * selectedIndex is the state these three share.
 */
package jp.co.garriren.fenberex.view.pickup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import app.shared.core.main.adapter.CenteredAdapter;

public class PickupIndicator extends LinearLayout {

    public RecyclerView carousel;
    public CenteredAdapter adapter;

    /**
     * Child index of the highlighted dot, or -1 when none is highlighted; refreshIndicators paints
     * this index active.
     */
    public int selectedIndex = -1;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter.getRealItemCount() <= 0) { // empty
                    return;
                }

                // The old dot is greyed before the new one is lit, so only one dot shows the
                // active look; with no prior selection (-1) nothing is greyed.
                if (selectedIndex >= 0) {
                    getChildAt(selectedIndex).setBackgroundResource(inactiveIndicatorRes);
                }
                getChildAt(adapter.getRealPosition(getCurrentItem())).setBackgroundResource(activeIndicatorRes);
                selectedIndex = adapter.getRealPosition(getCurrentItem());
            }
        }
    };

    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            int count = adapter.getRealItemCount();
            // Dots are rebuilt only when the real item count differs from the number of dots; 5
            // dots and a new count of 5 return early.
            if (count == getChildCount()) {
                // already shown.
                return;
            }

            // A selection still inside the new count is recomputed from the centered item;
            // otherwise it is cleared to -1 before the rebuild.
            if (selectedIndex < count) {
                selectedIndex = adapter.getRealPosition(getCurrentItem());
            }
            else {
                selectedIndex = -1;
            }

            refreshIndicators();
        }
    };

    public PickupIndicator(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public int activeIndicatorRes = R.drawable.bg_circle_indicator_red;
    public int inactiveIndicatorRes = R.drawable.bg_circle_indicator_grey;

    /**
     * Removes every dot, then adds count square views of indicator_size_normal with tiny_margin on
     * each side; an empty adapter leaves no children.
     */
    public final void refreshIndicators() {
        // recreate indicators

        this.removeAllViews();

        int count = adapter.getRealItemCount();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i += 1) {
            View circle = new View(this.getContext());
            circle.setBackgroundResource(i == selectedIndex ? activeIndicatorRes : inactiveIndicatorRes);

            this.addView(circle, getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal), getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal));

            LayoutParams lp = (LayoutParams) circle.getLayoutParams();
            lp.leftMargin  = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            lp.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        }
    }

    /**
     * Finds the carousel child at the display's horizontal middle and the carousel's vertical
     * middle (a 1080 px wide display gives x 540), and returns its Integer tag as the adapter
     * position; with no child there it returns the adapter's start position.
     */
    public int getCurrentItem() {
        // get current center item
        int centerX = (int) (Resources.getSystem().getDisplayMetrics().widthPixels/2);
        int centerY = (int) (carousel.getHeight()/2);
        View child = carousel.findChildViewUnder(centerX,centerY);
        if(child != null){
            Object object = child.getTag();
            int index = (int) object;
            return index;
        }
        else {
            return adapter.getStartPosition();
        }
    }

    /**
     * Only stores the carousel unless its adapter is already a CenteredAdapter, so the adapter
     * must be set first.
     */
    public void setCarousel(RecyclerView carousel) {
        this.carousel = carousel;

        if (carousel.getAdapter() instanceof CenteredAdapter) {
            this.adapter = (CenteredAdapter) this.carousel.getAdapter();
            refreshIndicators();

            // set listener
            this.carousel.removeOnScrollListener(scrollListener);
            this.carousel.addOnScrollListener(scrollListener);
            this.carousel.getAdapter().registerAdapterDataObserver(dataObserver);

            // Runs the idle handler once by hand so a dot is lit before any scroll.
            this.scrollListener.onScrollStateChanged(this.carousel, RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
